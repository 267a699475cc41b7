/*
 * Screen for adding an address: the user types a detail line, may pick an area on
 * LocationFragment, and confirms. While resumed, the fragment listens on the bus, and the key of
 * an AddNewAddress event fills the area text. Confirming with a non-empty detail runs a background
 * task that saves the combined address through AddressModel and shows the host's loading
 * indicator. It goes back on success and shows the error message on failure.
 */
package com.dorvivex.yh.ui.address;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.dorvivex.lib.Injector;
import com.dorvivex.lib.util.SafeAsyncTask;
import com.dorvivex.yh.R;
import com.dorvivex.yh.model.AddressModel;
import com.dorvivex.yh.pojo.XzjBusEvent;
import com.dorvivex.yh.ui.HomeActivity;
import com.dorvivex.yh.ui.LocationFragment;
import com.dorvivex.yh.ui.XzjBaseFragment;
import com.dorvivex.yh.utils.XzjUtils;

import javax.inject.Inject;

public class AddNewAddressFragment extends XzjBaseFragment  {

    /**
     * Bound by Views.inject in the base onViewCreated, so these fields are null until that call.
     */
    @InjectView(R.id.xzj_fragment_address_detail)
    protected EditText mNewAddressEditText;
    @InjectView(R.id.xzj_fragment_address_add_confirm)
    protected Button mNewAddressButton;
    @InjectView(R.id.xzj_fragment_address_like)
    protected TextView xzj_fragment_address_like;
    @InjectView(R.id.xzj_address_back)
    protected ImageView xzj_address_back;

    @Inject
    protected Bus bus;

    private SafeAsyncTask<Boolean> mAddAddressTask;


    public AddNewAddressFragment(){
        super();
        // Injection must run before onResume registers, since bus is null until then.
        Injector.inject(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        bus.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        bus.unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        return inflater.inflate(R.layout.xzj_fragment_address_add, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        initLayout();
    }


    private void initData() {

    }

    private void initLayout() {
        xzj_fragment_address_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XzjUtils.hideKeyboard(getActivity(), xzj_fragment_address_like);
                Bundle bundle = new Bundle();
                // The from=add extra marks the request as coming from this screen.
                bundle.putString("from","add");
                ((HomeActivity) getActivity()).gotoSecondFragment(LocationFragment.class, bundle);
            }
        });
        mNewAddressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XzjUtils.hideKeyboard(getActivity(),mNewAddressButton);
                // Only an exactly empty detail is rejected; text made only of whitespace passes.
                if (!(mNewAddressEditText.getText().toString().equals(""))){
                    handleAdd();
                }else{
                    Toast.makeText(getActivity(), "地址未填写", Toast.LENGTH_SHORT).show();
                }
            }
        });
        xzj_address_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XzjUtils.hideKeyboard(getActivity(),xzj_address_back);
                onBackPressed();
            }
        });
    }

    private void handleAdd(){

        // A non-null task means a save is in flight, so repeated confirm taps are ignored until
        // onFinally clears it.
        if (mAddAddressTask == null) {
            // Both texts are read here on the UI thread, before the task runs. The saved string is
            // a fixed city prefix, then the area, two spaces and the detail; for example, area A
            // and detail 12 give the prefix followed by "A  12".
            final String detail = mNewAddressEditText.getText().toString();
            final String area = xzj_fragment_address_like.getText().toString();
            mAddAddressTask= new SafeAsyncTask<Boolean>() {
                public Boolean call() throws Exception {
                     AddressModel.sInstance.addAddress("北京市"+area+"  "+ detail);
                     return true;
                }

                protected void onException(final Exception e) throws RuntimeException {
                    showMsg(e);
                }

                // The screen is left only after a successful save; onFinally still runs afterwards
                // and resets the task.
                public void onSuccess(final Boolean authSuccess) {
                    hideProgress();
                    onBackPressed();
                }

                protected void onFinally() throws RuntimeException {
                    hideProgress();
                    mAddAddressTask = null;
                }
            };
            showProgress(mAddAddressTask,"增加地址","请稍等");
            mAddAddressTask.execute();
        }
    }

    @Subscribe
    public void onNewAddress(XzjBusEvent.AddNewAddress event) {
        // Delivered only between onResume and onPause, while the fragment is registered on the
        // bus.
        xzj_fragment_address_like.setText(event.key);
    }

}
