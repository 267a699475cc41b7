/*
 * Shows a form for one Recovers record and uploads it. After the view is created, a background
 * task loads the projects for the "user_id" argument and lists their names. Tapping the
 * service-project row saves both dates in the shared MiscModel.recovers and opens
 * AdditionalOrderFragment. The chosen project comes back through the bus to onSelectProject, and
 * initRecov puts the saved dates back when the view is built again. Submitting copies the inputs
 * into mRecovers, checks the required fields, then posts the record's map and clears the shared
 * dates whether or not the post worked.
 */
package com.dorvivex.yh.ui.misc;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.dorvivex.lib.Injector;
import com.dorvivex.lib.util.SafeAsyncTask;
import com.dorvivex.yh.R;
import com.dorvivex.yh.model.MiscModel;
import com.dorvivex.yh.pojo.ProjectInfo;
import com.dorvivex.yh.pojo.Recovers;
import com.dorvivex.yh.pojo.XzjBusEvent;
import com.dorvivex.yh.ui.XzjBaseFragment;
import com.dorvivex.yh.ui.yuyueorder.AdditionalOrderFragment;
import com.dorvivex.yh.utils.TimeUtils;
import com.dorvivex.yh.utils.XzjUtils;
import com.dorvivex.yh.widget.JishiDateWheelPicker;

import java.text.ParseException;
import java.util.List;

import javax.inject.Inject;

public class ChanhouLogFragment extends XzjBaseFragment implements View.OnClickListener {

    @Inject
    protected Bus bus;

    @InjectView(R.id.xzj_log_brith)
    protected TextView xzj_log_brith;
    @InjectView(R.id.xzj_user_name)
    protected TextView xzj_user_name;
    @InjectView(R.id.xzj_log_child_brith)
    protected TextView xzj_log_child_brith;
    @InjectView(R.id.xzj_log_remark)
    protected TextView xzj_log_remark;
    @InjectView(R.id.xzj_yun_can_one)
    protected EditText xzj_yun_can_one;
    @InjectView(R.id.xzj_yun_can_two)
    protected EditText xzj_yun_can_two;
    @InjectView(R.id.xzj_log_server_project)
    protected TextView xzj_log_server_project;
    @InjectView(R.id.xzj_temp_ok)
    protected Button xzj_temp_ok;
    @InjectView(R.id.xzj_back_iv)
    protected ImageView xzj_back_iv;
    @InjectView(R.id.xzj_myinfo_shun)
    protected RadioButton xzj_myinfo_shun;
    @InjectView(R.id.xzj_myinfo_po)
    protected RadioButton xzj_myinfo_po;
    @InjectView(R.id.xzj_record_com_project)
    protected LinearLayout xzj_record_com_project;

    /**
     * Recreated in every onViewCreated, so delivery and project_id set on an earlier view do not
     * carry over; only the two dates survive, through MiscModel.recovers and initRecov.
     */
    private Recovers mRecovers;
    /**
     * Non-null only while a request is running; projectEmploy and handleRecovers use this to start
     * at most one task of each kind, and onFinally resets it.
     */
    private SafeAsyncTask<List<ProjectInfo>> querenProjectTaks;
    private SafeAsyncTask<String> querenLogTaks;
    
    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed, so a ProjectName event posted while this fragment is
        // paused is not delivered to it.
        bus.register(this);;
    }

    @Override
    public void onPause() {
        super.onPause();
        bus.unregister(this);
    }

    /**
     * The constructor injects; onResume registers on the bus and onPause unregisters.
     */
    public ChanhouLogFragment() {
        Injector.inject(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created before initLayout because the radio listeners and saveData write into it.
        mRecovers = new Recovers();
        initLayout();
    }

    private void initLayout() {
        xzj_log_brith.setOnClickListener(this);
        xzj_log_child_brith.setOnClickListener(this);
        xzj_log_server_project.setOnClickListener(this);
        xzj_temp_ok.setOnClickListener(this);
        xzj_back_iv.setOnClickListener(this);
        // Restores the dates before the listeners are attached, so text saved before leaving for
        // the project picker reappears.
        initRecov();

        xzj_myinfo_shun.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                XzjUtils.hideKeyboard(getActivity(), xzj_myinfo_shun);
                // Unchecking does nothing, so delivery keeps the last checked value ("1" here, "2"
                // for the other button); until one is checked, the submit check rejects it if it
                // is null or empty.
                if(isChecked)
                    mRecovers.delivery = "1"; 
            }
        });
        xzj_myinfo_po.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                XzjUtils.hideKeyboard(getActivity(), xzj_myinfo_po);
                if(isChecked)
                    mRecovers.delivery = "2";
            }
        });
        // Starts loading at once; the task reads getArguments(), so this fragment needs arguments,
        // and a missing "user_id" key gives null.
        projectEmploy();
    }

    private void saveData() {
        // If the first conversion throws ParseException, the second is skipped and both fields
        // keep whatever the record held before; the error is only printed.
        try {
            mRecovers.birth = TimeUtils.getStrTime5(xzj_log_brith.getText().toString());
            mRecovers.delivery_date = TimeUtils.getStrTime5(xzj_log_child_brith.getText().toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Joins the two inputs with a comma, for example "2" and "1" give "2,1", and two empty
        // fields give ",".
        mRecovers.motherhood = xzj_yun_can_one.getText().toString() +","+ xzj_yun_can_two.getText().toString();
        mRecovers.remarks = xzj_log_remark.getText().toString();
        mRecovers.user_id =  getArguments().getString("user_id");
        mRecovers.username = xzj_user_name.getText().toString();
    }
    
    private void showToa(String toa){
        Toast.makeText(getActivity(), toa, Toast.LENGTH_SHORT).show();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.xzj_fragment_record, container, false);
    }

    private void handleRecovers() {
        // A second submit while an upload is running does nothing because the field is still set.
        if (querenLogTaks == null) {
            querenLogTaks = new SafeAsyncTask<String>() {
                @Override
                public String call() throws Exception {
                    // Reads mRecovers when the background call runs and sends its map through
                    // MiscModel.postRecovers; the returned string is shown as a toast on success.
                    return MiscModel.getInstance().postRecovers(mRecovers.getMap());
                }

                @Override
                protected void onException(Exception e) throws RuntimeException {
                    showMsg(e);
                }

                @Override
                public void onSuccess(String authSuccess) {
                    android.widget.Toast.makeText(getActivity(),authSuccess, Toast.LENGTH_SHORT).show();
                    onBackPressed();
                }
                @Override
                protected void onFinally() throws RuntimeException {
                    hideProgress();
                    // Runs on failure too, so the shared dates are cleared even when the upload
                    // fails; the TextViews still show them.
                    cleanRecov();
                    querenLogTaks = null;
                }
            };
            showProgress(querenLogTaks, "提交申请", "请稍等");
            querenLogTaks.execute();
        }
    }

    private void projectEmploy() {
        if (querenProjectTaks == null) {
            querenProjectTaks = new SafeAsyncTask<List<ProjectInfo>>() {
                @Override
                public List<ProjectInfo> call() throws Exception {
                    return MiscModel.getInstance().getProjectFromJishi(getArguments().getString("user_id"));
                }

                @Override
                protected void onException(Exception e) throws RuntimeException {
                    showMsg(e);
                }

                @Override
                public void onSuccess(List<ProjectInfo> authSuccess) {
                    // Passes the loaded list to setUI; on failure onException reports it and
                    // nothing is added.
                    setUI(authSuccess);
                }

                @Override
                protected void onFinally() throws RuntimeException {
                    hideProgress();
                    querenProjectTaks = null;
                }
            };
            showProgress(querenProjectTaks, "提交申请", "请稍等");
            querenProjectTaks.execute();
        }
    }
    
    
    private void setUI(List<ProjectInfo> projects) {
        // Appends one plain TextView per project name and never removes existing children, so
        // running this again adds the names a second time; an empty list adds nothing.
        for (ProjectInfo project : projects) {
            TextView tv = new TextView(getActivity());
            tv.setText(project.project_name);
            xzj_record_com_project.addView(tv);
        }

    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.xzj_log_brith:
                // Gives the picker its target TextView and a year range of 1950 to 1980 for this
                // field, against 1980 to 2014 for the child's date below.
                JishiDateWheelPicker dateTimeOne = new JishiDateWheelPicker(getActivity(), xzj_log_brith, 1950, 1980);
                dateTimeOne.dateTimeDialog();
                XzjUtils.hideKeyboard(getActivity(), xzj_log_brith);
                break;
            case R.id.xzj_log_child_brith:
                JishiDateWheelPicker dateTimeTwo = new JishiDateWheelPicker(getActivity(), xzj_log_child_brith, 1980, 2014);
                dateTimeTwo.dateTimeDialog();
                XzjUtils.hideKeyboard(getActivity(), xzj_log_child_brith);
                break;
            case R.id.xzj_log_server_project:
                Bundle bundle = new Bundle();
                bundle.putString("category", "1");
                // Saves the current dates into the shared MiscModel.recovers before navigating, so
                // initRecov can put them back when this view is created again.
                setRecov();
                getXzjActivity().gotoSecondFragment(AdditionalOrderFragment.class,bundle);
                XzjUtils.hideKeyboard(getActivity(), xzj_log_server_project);
                break;
            case R.id.xzj_temp_ok:
                // Runs before the checks, so mRecovers is filled even when validation fails; the
                // checks test name, birth date, delivery and delivery date in that order, and only
                // the first one that fails shows a toast.
                saveData();
                if(TextUtils.isEmpty(xzj_user_name.getText().toString()))
                    showToa("名字不能为空");
                else if(TextUtils.isEmpty(xzj_log_brith.getText().toString()))
                    showToa("出生日期不能为空");
                else if(TextUtils.isEmpty(mRecovers.delivery))
                    showToa("分娩方式没有选择");
                else if(TextUtils.isEmpty(xzj_log_child_brith.getText().toString()))
                    showToa("分娩日期不能为空");
                else {
                    handleRecovers();
                    XzjUtils.hideKeyboard(getActivity(), xzj_temp_ok);
                }
                break;
            case R.id.xzj_back_iv:
                // Back asks for confirmation: the positive button calls onBackPressed and the
                // negative button only dismisses the dialog.
                showDialog();
                break;
            default:
                break;
        }
    }

    private  void initRecov(){
        // Only non-empty values replace the TextView text, so layout defaults stay when nothing
        // was saved.
        if(!TextUtils.isEmpty(MiscModel.recovers.birth))
            xzj_log_brith.setText(MiscModel.recovers.birth);
        if(!TextUtils.isEmpty(MiscModel.recovers.delivery_date))
            xzj_log_child_brith.setText(MiscModel.recovers.delivery_date);
    }
    
    private void setRecov(){
        MiscModel.recovers.birth = xzj_log_brith.getText().toString();
        MiscModel.recovers.delivery_date = xzj_log_child_brith.getText().toString();
    }
    
    private void cleanRecov(){
        // Cleared to "" rather than null; initRecov treats both the same through
        // TextUtils.isEmpty.
        MiscModel.recovers.birth = "";
        MiscModel.recovers.delivery_date = "";
    }
    
    /**
     * Receives the project chosen in the picker: the label and the record's project_id.
     */
    @Subscribe
    public void onSelectProject(XzjBusEvent.ProjectName event) {
        xzj_log_server_project.setText(event.projectInfo.project_name);
        mRecovers.project_id = event.projectInfo.id;
    }
    
    private  void showDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("不填写记录表吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("确定",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onBackPressed();
                    }
        });

        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

}
