/*
 * Appointment form for a booking whose title depends on the "category" argument; it fills and
 * validates fields of the shared OrderModel.sGlobalYuyue before moving on. onCreate picks the
 * address from the cached address list, and onViewCreated then fills the title, phone and name,
 * wires the clicks and shows the stored address and time. The checkbox switches the contact
 * between the logged-in user and another person, and the contacts picker returns through
 * onActivityResult into showDialog. The confirm button calls SecurityData, which copies the inputs
 * into the shared order and only then opens ProjectAndWorkerFragment with the same arguments.
 */
package com.dorvivex.yh.ui.projectAndWorker;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.dorvivex.yh.R;
import com.dorvivex.yh.adapter.ContactAdapter;
import com.dorvivex.yh.model.AddressModel;
import com.dorvivex.yh.model.LoginModel;
import com.dorvivex.yh.model.MiscModel;
import com.dorvivex.yh.model.OrderModel;
import com.dorvivex.yh.pojo.AddressInfo;
import com.dorvivex.yh.ui.HomeActivity;
import com.dorvivex.yh.ui.XzjBaseFragment;
import com.dorvivex.yh.ui.yuyueorder.ConfrimCompleteFragment;
import com.dorvivex.yh.utils.TimeUtils;
import com.dorvivex.yh.utils.XzjUtils;
import com.dorvivex.yh.widget.DateTimeDialogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PostpartumFragment extends XzjBaseFragment implements View.OnClickListener {
    /**
     * These have the same values as the platform's Activity result codes; onActivityResult
     * compares resultCode with RESULT_OK (-1).
     */
    public static final int RESULT_OK = -1;
    public static final int RESULT_FIRST_USER = 1;
    public static final int RESULT_CANCELED = 0;
    @InjectView(R.id.xzj_subscribe_address_rl)
    protected RelativeLayout xzj_subscribe_address_rl;
    @InjectView(R.id.xzj_subscribe_time_rl)
    protected RelativeLayout xzj_subscribe_time_rl;
    @InjectView(R.id.xzj_subscribe_who_rl)
    protected RelativeLayout xzj_subscribe_who_rl;
    @InjectView(R.id.xzj_subscribe_who_tv)
    protected EditText xzj_subscribe_who_tv;
    @InjectView(R.id.xzj_subscribe_name_tv)
    protected EditText xzj_subscribe_name_tv;
    @InjectView(R.id.xzj_subcribe_address_book)
    protected ImageView xzj_subcribe_address_book;
    @InjectView(R.id.xzj_subscribe_isself)
    protected CheckBox xzj_subscribe_isself;
    @InjectView(R.id.xzj_subcribe_sure_bt)
    protected Button xzj_subcribe_sure_bt;
    @InjectView(R.id.xzj_select_time)
    protected TextView xzj_select_time;
    @InjectView(R.id.postpartum_texttitle)
    protected TextView mTitleTextView;
    @InjectView(R.id.xzj_subscribe_address_tv)
    protected TextView xzj_subscribe_address_tv;
    @InjectView(R.id.xzj_yuyue_back)
    protected ImageView xzj_yuyue_back;
    /**
     * Number taken from the picked contact: either its only number or the one tapped in the
     * dialog.
     */
    private String phoneNumber;
    /**
     * Display name from the last phone row read for the picked contact.
     */
    private String phoneName;
    private List<AddressInfo> addressList;
    private String initStartDateTime = "2013年9月3日 14:44";
    private String initEndDateTime = "2014年8月23日 17:44";

    final Map<String, Integer> timemap = new HashMap<String, Integer>();
    /**
     * Request code for the contacts pick, matched again in onActivityResult.
     */
    private static final int SMSCONTENT = 0;
    /**
     * Category read from the arguments in initData and passed on to the address screen.
     */
    String projectCategory;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        initLayout();
    }

    /**
     * Runs before onViewCreated, so the address chosen here is already in the shared order when
     * setDataUI shows it. Each address with status "1" overwrites the previous one, so with
     * statuses "0", "1", "1" the third address wins. A null or empty cache leaves
     * appointment_address unchanged.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addressList = AddressModel.sInstance.getAddressListFromCache();
        if (addressList != null && addressList.size() != 0) {
            for (AddressInfo address : addressList) {
                if ("1".equals(address.status)) {
                    OrderModel.sGlobalYuyue.appointment_address = address.address;
                }
            }
        }
    }

    /**
     * "1" gives the postpartum-recovery title, "2" gives the health-care title, and any other
     * value keeps the layout's text. The phone and name start as the logged-in user's, the same
     * values the checkbox's unchecked branch restores.
     */
    private void initData() {
        AddressModel.sInstance.preloadAddress();
        projectCategory = getArguments().getString("category");
        if ("1".equals(projectCategory)) {
            mTitleTextView.setText("预约产后康复");
        } else if ("2".equals(projectCategory)) {
            mTitleTextView.setText("预约保健");
        }
        xzj_subscribe_who_tv.setText(LoginModel.sInstance.getLoginBean().getPhone());
        xzj_subscribe_name_tv.setText(MiscModel.mGlobalInfo.username);
    }

    /**
     * Registers this fragment for the five views handled in onClick and fills the address and time
     * labels from the shared order.
     */
    private void initLayout() {
        xzj_subscribe_address_rl.setOnClickListener(this);
        xzj_subscribe_time_rl.setOnClickListener(this);
        xzj_subcribe_address_book.setOnClickListener(this);
        xzj_subcribe_sure_bt.setOnClickListener(this);
        xzj_yuyue_back.setOnClickListener(this);
        setDataUI();
        xzj_subscribe_isself
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        XzjUtils.hideKeyboard(getActivity(),
                                xzj_subscribe_time_rl);
                        // Checked means booking for someone else. If the shared order was already
                        // a delegate booking, its saved mobile and contact come back; otherwise
                        // both inputs are cleared. is_delegate is read before it is set to "1", so
                        // this order decides which branch runs. Unchecked restores the user's own
                        // phone and name and marks is_delegate "0". Only the checked state shows
                        // the contacts-picker icon.
                        if (isChecked) {
                            xzj_subcribe_address_book.setVisibility(View.VISIBLE);
                            if (OrderModel.sGlobalYuyue.is_delegate != null && OrderModel.sGlobalYuyue.is_delegate.equals("1")) {
                                xzj_subscribe_who_tv.setText(OrderModel.sGlobalYuyue.appointment_mobile);
                                xzj_subscribe_name_tv.setText(OrderModel.sGlobalYuyue.appointment_contact);
                            } else {
                                xzj_subscribe_who_tv.setText("");
                                xzj_subscribe_name_tv.setText("");
                            }
                            OrderModel.sGlobalYuyue.is_delegate = "1";
                        } else {
                            xzj_subcribe_address_book.setVisibility(View.GONE);
                            xzj_subscribe_who_tv.setText(LoginModel.sInstance.getLoginBean().getPhone());
                            xzj_subscribe_name_tv.setText(MiscModel.mGlobalInfo.username);
                            OrderModel.sGlobalYuyue.is_delegate = "0";
                        }
                    }
                });
    }

    /**
     * The time is formatted with TimeUtils.getStrTime1 only when it is non-null, so the label
     * keeps its layout text until a time is stored.
     */
    private void setDataUI() {
        xzj_subscribe_address_tv.setText(OrderModel.sGlobalYuyue.appointment_address);
        if (OrderModel.sGlobalYuyue.appointment_time != null) {
            xzj_select_time.setText(TimeUtils.getStrTime1(OrderModel.sGlobalYuyue.appointment_time));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.xzj_subscribe_postpartum_activity, container, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.xzj_subcribe_address_book:
                // 通讯录
                Intent i = new Intent();
                // Opens the system contact picker; the chosen contact's URI comes back to
                // onActivityResult under request code SMSCONTENT.
                i.setAction(Intent.ACTION_PICK);
                i.setData(ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(i, SMSCONTENT);
                break;
            case R.id.xzj_yuyue_back:
                XzjUtils.hideKeyboard(getActivity(), xzj_yuyue_back);
                onBackPressed();
                break;
            case R.id.xzj_subscribe_time_rl:
                XzjUtils.hideKeyboard(getActivity(), xzj_subscribe_time_rl);
                // The date-time dialog is handed the time label; setDataUI reads the time from the
                // shared order, not from this label.
                DateTimeDialogUtil dateTimePicKDialog = new DateTimeDialogUtil(
                        getActivity(), xzj_select_time);
                dateTimePicKDialog.dateTimeDialog();
                break;
            case R.id.xzj_subscribe_address_rl:
                // Passes the category on to the address screen opened in the second fragment slot.
                Bundle bl = new Bundle();
                bl.putString("category", projectCategory);
                ((HomeActivity) getActivity()).gotoSecondFragment(ConfrimCompleteFragment.PostpartumAddressFragment.class, bl);
                break;
            case R.id.xzj_subcribe_sure_bt:
                // Proceeds only when every required field is filled. The fragment's own arguments
                // bundle gets "source" = "appoint" and is handed on as it is, so the category
                // travels with it.
                if (SecurityData()) {
                    Bundle arguments = getArguments();
                    arguments.putString("source", "appoint");
                    ((HomeActivity) getActivity()).gotoSecondFragment(ProjectAndWorkerFragment.class, arguments);
                }
                break;
        }

    }

    /**
     * The name and phone inputs are copied into the shared order first, so they are stored even
     * when validation fails. Checks run in the order phone, contact, address, time, and only the
     * first missing item is shown; for example, an empty phone and no time shows only the phone
     * message.
     */
    private boolean SecurityData() {
        boolean flag = false;
        OrderModel.sGlobalYuyue.appointment_contact = xzj_subscribe_name_tv.getText().toString();
        OrderModel.sGlobalYuyue.appointment_mobile = xzj_subscribe_who_tv.getText().toString();
        if (!hasText(OrderModel.sGlobalYuyue.appointment_mobile)) {
            Toast.makeText(getActivity(), "电话号码未填写", Toast.LENGTH_SHORT).show();
        } else if (!hasText(OrderModel.sGlobalYuyue.appointment_contact)) {
            Toast.makeText(getActivity(), "联系人未填写", Toast.LENGTH_SHORT).show();
        } else if (!hasText(OrderModel.sGlobalYuyue.appointment_address)) {
            Toast.makeText(getActivity(), "地址未选择", Toast.LENGTH_SHORT).show();
        } else if (!hasText(OrderModel.sGlobalYuyue.appointment_time)) {
            Toast.makeText(getActivity(), "时间未选择", Toast.LENGTH_SHORT).show();
        } else {
            flag = true;

        }
        return flag;
    }

    /**
     * 判断文本是否非空
     */
    private boolean hasText(String string) {
        // Treats null and "" as empty; whitespace such as " " counts as text.
        return string != null && !string.equals("");
    }

    /**
     * Only RESULT_OK with request SMSCONTENT is handled, and other results go straight to the
     * super call. A null intent or URI returns early and skips the super call.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case SMSCONTENT: // 获取通讯录
                        if (data == null) {
                            return;
                        }
                        Uri contactData = data.getData();
                        if (contactData == null) {
                            return;
                        }
                        // Only the first row of the picked contact is read.
                        Cursor cursor = getActivity().managedQuery(contactData, null, null, null, null);
                        if (cursor.moveToFirst()) {
                            String hasPhone = cursor.getString(cursor
                                    .getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                            //取出ID
                            String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                            // HAS_PHONE_NUMBER is mapped to a boolean string: "1" becomes "true"
                            // and parses to true, and any other value, such as "0", becomes
                            // "false".
                            if (hasPhone.equalsIgnoreCase("1")) {
                                hasPhone = "true";
                            } else {
                                hasPhone = "false";
                            }
                            if (Boolean.parseBoolean(hasPhone)) {
                                // 取出电话号码
                                List<String> lists = new ArrayList<String>();
                                // 查询获得电话号码
                                Cursor phones = getActivity().getContentResolver().query(
                                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, null, null);
                                // Each phone row of the contact adds its number, and the name
                                // input ends up with the last row's display name. SecurityData
                                // reads both inputs again, so the contact stored into the shared
                                // order here is replaced when the form is confirmed.
                                while (phones.moveToNext()) {
                                    phoneName = phones.getString(phones.getColumnIndex(
                                            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                                    lists.add(phones.getString(phones.getColumnIndex(
                                            ContactsContract.CommonDataKinds.Phone.NUMBER)));
                                    OrderModel.sGlobalYuyue.appointment_contact = xzj_subscribe_name_tv.getText().toString();
                                    xzj_subscribe_name_tv.setText(phoneName);
                                }
                                phones.close();
                                // Called even when no phone row matched, in which case the list is
                                // empty.
                                showDialog(lists);
                            }
                        }
                        break;
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Clears the phone input and the stored mobile before choosing. An empty list leaves both
     * empty, one number fills them directly, and two or more open a list dialog whose tapped row
     * fills them and dismisses the dialog.
     */
    private void showDialog(List<String> lists) {
        xzj_subscribe_who_tv.setText("");
        OrderModel.sGlobalYuyue.appointment_mobile = xzj_subscribe_who_tv.getText().toString();

        if (lists.size() == 1) {
            phoneNumber = lists.get(0);
            xzj_subscribe_who_tv.setText(phoneNumber);
            OrderModel.sGlobalYuyue.appointment_mobile = xzj_subscribe_who_tv.getText().toString();
        } else if (lists.size() > 1) {
            // The dialog's content is a ListView backed by ContactAdapter over the numbers; the
            // item listener captures both the list and the dialog.
            final Dialog dialog = new android.app.Dialog(getActivity(), R.style.loading_dialog);// 创建自定义样式dialog
            View view = View.inflate(getActivity(), R.layout.yuyue_contact_dialog, null);
            ListView contact_list = (ListView) view.findViewById(R.id.xzj_contact_list);
            contact_list.setAdapter(new ContactAdapter(getActivity(), lists));
            contact_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    phoneNumber = lists.get(position);
                    xzj_subscribe_who_tv.setText(phoneNumber);
                    OrderModel.sGlobalYuyue.appointment_mobile = xzj_subscribe_who_tv.getText().toString();
                    dialog.dismiss();
                }
            });
            dialog.addContentView(view, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            dialog.show();
        }
    }
}
