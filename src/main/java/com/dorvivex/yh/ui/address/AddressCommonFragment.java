/*
 * Lists the user's saved addresses with a loader that fetches them from AddressModel, and lets the
 * user add, edit or leave. The add button is disabled once three or more addresses exist, a check
 * made both when the adapter is built and right after each load. Tapping a row opens
 * EditAddressFragment with that address. The add button opens AddNewAddressFragment, and the back
 * image goes back.
 */
package com.dorvivex.yh.ui.address;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.InjectView;
import butterknife.Views;

import com.dorvivex.lib.ui.ThrowableLoader;
import com.dorvivex.yh.R;
import com.dorvivex.yh.adapter.AddressAdapter;
import com.dorvivex.yh.adapter.XzjBaseAdapter;
import com.dorvivex.yh.model.AddressModel;
import com.dorvivex.yh.pojo.AddressInfo;
import com.dorvivex.yh.ui.HomeActivity;
import com.dorvivex.yh.ui.XzjListFragment;

import java.util.Collections;
import java.util.List;

public class AddressCommonFragment extends XzjListFragment<AddressInfo> implements View.OnClickListener{


    @InjectView(R.id.xzj_fragment_address_use_bt)
    protected Button xzj_fragment_address_use_bt;
    @InjectView(R.id.xzj_address_back)
    protected ImageView xzj_address_back;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
            return inflater.inflate(R.layout.xzj_fragment_address_common_use, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Views.inject(this,view);
        // Views.inject must run before initLayout, which sets listeners on the bound views.
        setEmptyText(R.string.xzj_address_empty_order);
        initLayout();
    }

    @Override
    protected int getErrorMessage(Exception exception) {
        return R.string.error_order;
    }

    @Override
    protected XzjBaseAdapter<AddressInfo> createAdapter(List<AddressInfo> items) {
        // Three or more items disable the button and swap to the other background. A null or
        // shorter list, for example two items, keeps the button enabled.
        xzj_fragment_address_use_bt.setEnabled(!(items != null && items.size() >= 3));
        xzj_fragment_address_use_bt.setBackgroundResource((items != null) && items.size() >= 3 ? R.drawable.xzj_address_add_newone_bg : R.drawable.xzj_address_add_new_bg);
        return new AddressAdapter(getActivity(), items);
    }

    private void initLayout() {
            xzj_fragment_address_use_bt.setOnClickListener(this);
            xzj_address_back.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Both bound views share this listener, so the view id picks the action; any other id does
        // nothing.
        switch (v.getId()){
            case R.id.xzj_address_back:
                onBackPressed();
                break;
            case R.id.xzj_fragment_address_use_bt:
                ((HomeActivity) getActivity()).gotoSecondFragment(AddNewAddressFragment.class);
                break;
            default:
                break;
        }
    }

    @Override
    protected void configureList(final Activity activity, final ListView listView) {
        super.configureList(activity, listView);

    }

    @Override
    public Loader<List<AddressInfo>> onCreateLoader(final int id, final Bundle args) {
        // A failed load keeps the list shown before it (the items the loader was created with)
        // and its error is shown.
        return new ThrowableLoader<List<AddressInfo>>(getActivity(),items) {
            @Override
            public List<AddressInfo> loadData() throws Exception {
                // A detached fragment has no activity to fetch for, so an empty list is returned.
                if(getActivity() == null){
                    return Collections.emptyList();
                }
                final List<AddressInfo> res = AddressModel.sInstance.getAddressList();
                // The button is updated through runOnUiThread, since views may only be changed on
                // the UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        xzj_fragment_address_use_bt.setEnabled(!(res != null && res.size() >= 3));
                        xzj_fragment_address_use_bt.setBackgroundResource(res != null && res.size() >= 3 ? R.drawable.xzj_address_add_newone_bg : R.drawable.xzj_address_add_new_bg);
                    }
                });
                return res;
            }
        };
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        Bundle bundle = new Bundle();
        // The position indexes the cached address list, so this assumes the cache holds the rows
        // in the order the adapter shows them.
        bundle.putParcelable("AddressInfo",AddressModel.sInstance.getAddressListFromCache().get(position));
        ((HomeActivity) getActivity()).gotoSecondFragment(EditAddressFragment.class,bundle);
    }
}
