/*
 * Screen for editing, deleting, or making default one saved address, which it reads from the
 * fragment arguments. The area and street fields are filled by splitting the stored address, and a
 * bus event can replace the area. Each of the three buttons starts its own SafeAsyncTask that
 * calls AddressModel.sInstance, and on success it goes back. The fragment is registered on the bus
 * only between onResume and onPause, so area events reach it only while it is resumed.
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

import butterknife.InjectView;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.dorvivex.lib.Injector;
import com.dorvivex.lib.util.SafeAsyncTask;
import com.dorvivex.yh.R;
import com.dorvivex.yh.model.AddressModel;
import com.dorvivex.yh.pojo.AddressInfo;
import com.dorvivex.yh.pojo.XzjBusEvent;
import com.dorvivex.yh.ui.HomeActivity;
import com.dorvivex.yh.ui.LocationFragment;
import com.dorvivex.yh.ui.XzjBaseFragment;
import com.dorvivex.yh.utils.XzjUtils;

import javax.inject.Inject;

public class EditAddressFragment extends XzjBaseFragment {


    @Override
    public void onResume() {
        super.onResume();
        // Registration in onResume is paired with unregister in onPause. Otto rejects
        // unregistering an object that is not registered, so the two calls must stay balanced.
        bus.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        bus.unregister(this);
    }

    @Inject
    protected Bus bus;

    /**
     * Injection must run before onResume registers, since bus is null until injected.
     */
    public EditAddressFragment() {
        Injector.inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.xzj_fragment_edit_address, container, false);
    }

    /**
     * Reads the arguments again on every call, so the fragment must be created with a parcelable
     * under the key "AddressInfo". Without it, the callers' .address and .id accesses fail.
     */
    private AddressInfo getCurrentAddressInfo() {
        return getArguments().getParcelable("AddressInfo");
    }

    @InjectView(R.id.edit_address)
    protected EditText mAddressEditText;

    @InjectView(R.id.edit_address_delete)
    protected Button mDeleteAddress;

    @InjectView(R.id.edit_address_update)
    protected Button mUpdateAddress;

    @InjectView(R.id.xzj_fragment_address_defult_bt)
    protected Button mDefultAddress;

    @InjectView(R.id.xzj_edit_address_like_tv)
    protected TextView xzj_edit_address_like_tv;

    @InjectView(R.id.xzj_address_back)
    protected ImageView xzj_address_back;

    /**
     * Each task field also works as a busy flag: non-null means a request is running, and
     * onFinally sets it back to null.
     */
    private SafeAsyncTask<Boolean> mUpdateTask;

    private SafeAsyncTask<Boolean> mDefultTask;

    private SafeAsyncTask<Boolean> mDeleteTask;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The address was saved as "北京市" + area + two spaces + street: each part goes back
        // to its own field, as handleUpdate joins them again.
        String[] parts = getCurrentAddressInfo().address.replaceFirst("^北京市", "").split("  ", 2);
        // Example: "北京市AreaX  Street 5" becomes ["AreaX", "Street 5"]. If there is no double
        // space, parts has one element, so the area stays empty and the whole text goes into the
        // street field.
        xzj_edit_address_like_tv.setText(parts.length > 1 ? parts[0] : "");
        mAddressEditText.setText(parts[parts.length - 1]);
        mUpdateAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleUpdate();
                XzjUtils.hideKeyboard(getActivity(),mUpdateAddress);
            }
        });
        mDeleteAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleDelete();
                XzjUtils.hideKeyboard(getActivity(),mDeleteAddress);
            }
        });
        mDefultAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleDefult();
            }
        });

        // Tapping the area opens LocationFragment with from=edit. The cast means this fragment
        // must be hosted by HomeActivity.
        xzj_edit_address_like_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("from", "edit");
                ((HomeActivity) getActivity()).gotoSecondFragment(LocationFragment.class, bundle);
                XzjUtils.hideKeyboard(getActivity(),xzj_edit_address_like_tv);

            }
        });
        xzj_address_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                XzjUtils.hideKeyboard(getActivity(),xzj_address_back);
                onBackPressed();
            }
        });
    }

    private  void handleUpdate(){
       // While an update is running, more taps do nothing. The field texts are read here on the UI
       // thread, before the background call starts.
       if (mUpdateTask == null){
           final String detail=mAddressEditText.getText().toString();
           final String area= xzj_edit_address_like_tv.getText().toString();
          mUpdateTask=new SafeAsyncTask<Boolean>() {
              @Override
              public Boolean call() throws Exception {
                  // Rebuilds the stored form that onViewCreated splits, for example area "AreaX"
                  // and street "Street 5" become "北京市AreaX  Street 5".
                  AddressModel.sInstance.updateAddressList(getCurrentAddressInfo().id,"北京市"+area+"  "+detail);
                  return true;
              }

              @Override
              protected void onException(Exception e) throws RuntimeException {
                  showMsg(e);
              }

              @Override
              public void onSuccess(Boolean authSuccess) {
                  hideProgress();
                  onBackPressed();
              }

              @Override
              protected void onFinally() throws RuntimeException {
                  hideProgress();
                  mUpdateTask=null;
              }
          };
          // The task is handed to showProgress before execute, and the dialog is shown from that
          // point.
          showProgress(mUpdateTask,"更新地址","请稍等");
           mUpdateTask.execute();
       }
    }

    private  void  handleDefult(){
      // Same guard and flow as handleUpdate, but only the address id is sent, so nothing is read
      // from the fields.
      if (mDefultTask == null){
          mDefultTask = new SafeAsyncTask<Boolean>() {
              @Override
              public Boolean call() throws Exception {
                   AddressModel.sInstance.setAddressDefault(getCurrentAddressInfo().id);
                  return true;
              }

              @Override
              protected void onException(Exception e) throws RuntimeException {
                  showMsg(e);
              }

              @Override
              public void onSuccess(Boolean authSuccess) {
                  hideProgress();
                  onBackPressed();
              }

              @Override
              protected void onFinally() throws RuntimeException {
                  hideProgress();
                  mDefultTask=null;
              }
          };
          showProgress(mDefultTask,"设置默认地址","请稍等");
          mDefultTask.execute();
      }
    }

    private  void handleDelete(){
        // Deletes by id with the same busy-flag guard. On success the screen goes back, and on
        // failure it stays with the error shown.
        if (mDeleteTask == null){
            mDeleteTask = new SafeAsyncTask<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    AddressModel.sInstance.deleteAddressList(getCurrentAddressInfo().id);
                    return true;
                }

                @Override
                protected void onException(Exception e) throws RuntimeException {
                    showMsg(e);
                }

                @Override
                public void onSuccess(Boolean authSuccess) {
                    hideProgress();
                    onBackPressed();
                }

                @Override
                protected void onFinally() throws RuntimeException {
                    hideProgress();
                    mDeleteTask=null;
                }
            };
            showProgress(mDeleteTask,"删除地址","请稍等");
            mDeleteTask.execute();
        }
    }

    /**
     * Receives an area chosen elsewhere and writes it into the area text. That value is what
     * handleUpdate joins into the saved address.
     */
    @Subscribe
    public void onNewAddress(XzjBusEvent.EditAddress event) {
        xzj_edit_address_like_tv.setText(event.key);
    }
}
