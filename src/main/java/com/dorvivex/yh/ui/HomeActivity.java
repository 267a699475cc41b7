/*
 * Hosts a four-tab bar. Each button id in buttonIds is paired by position with a first-level
 * fragment class, and a click checks that button and shows the matching fragment. The order and me
 * tabs need login: when logged out, login starts with a request code, and loginSuccessful or
 * loginCancel later choose the tab. While resumed, the activity listens on the Otto bus for token
 * expiry and for red-dot updates on the order tab. It can also compare versions and queue a
 * package download.
 */
package com.dorvivex.yh.ui;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import butterknife.InjectView;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.dorvivex.lib.util.SafeAsyncTask;
import com.dorvivex.yh.R;
import com.dorvivex.yh.common.Constants;
import com.dorvivex.yh.model.MiscModel;
import com.dorvivex.yh.model.OrderModel;
import com.dorvivex.yh.model.RedDotDb;
import com.dorvivex.yh.pojo.PayBackInfo;
import com.dorvivex.yh.pojo.Version;
import com.dorvivex.yh.pojo.XzjBusEvent;
import com.dorvivex.yh.ui.misc.AboutMeFragment;
import com.dorvivex.yh.ui.misc.MoreFragment;
import com.dorvivex.yh.ui.yuyueorder.CompleteReceiver;
import com.dorvivex.yh.ui.yuyueorder.OrderParentFragment;

import java.io.File;
import java.util.List;

import javax.inject.Inject;

public class HomeActivity extends XzjBaseActivity implements
        View.OnClickListener {
    @Inject
    protected Bus bus;

    @InjectView(R.id.btn_home_home)
    protected CheckedTextView homeButton;
    @InjectView(R.id.btn_home_order)
    protected CheckedTextView orderButton;
    @InjectView(R.id.btn_home_new)
    protected CheckedTextView newButton;
    @InjectView(R.id.btn_home_me)
    protected CheckedTextView meButton;
    private CompleteReceiver completeReceiver;

    @InjectView(R.id.tv_home_home)
    protected ImageView tv_home_home;
    @InjectView(R.id.tv_home_order)
    protected ImageView tv_home_order;
    @InjectView(R.id.tv_home_new)
    protected ImageView tv_home_new;
    @InjectView(R.id.tv_home_me)
    protected ImageView tv_home_me;

    /**
     * Holds the resource id of the checked tab, not an index. Its start value 0 matches no
     * resource id.
     */
    private int mCurrentSelection = 0;

    /**
     * Index i pairs with fragments[i]. For example, btn_home_me is at index 2 and maps to
     * AboutMeFragment.
     */
    private int buttonIds[] =
            {R.id.btn_home_home, R.id.btn_home_order, R.id.btn_home_me, R.id.btn_home_new};

    @SuppressWarnings("unchecked")
    private Class<? extends XzjBaseFragment> fragments[] = new Class[]{
            HomeHomeFragment.class,
            OrderParentFragment.class,
            AboutMeFragment.class,
            MoreFragment.class
    };

    /**
     * Every tab fragment counts as first level, and other classes fall back to the base rule.
     */
    @Override
    public boolean isFirstLevelFragment(Class cls) {
        for (int i = 0; i < fragments.length; i++) {
            if (fragments[i] == cls) return true;
        }
        return super.isFirstLevelFragment(cls);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xzj_activity_home);
        initLayout();

        // mCurrentSelection stays 0 here, so a later click on home still passes the check in
        // onClick.
        gotoFirstLevelFragment(HomeHomeFragment.class);

    }

    @Override
    public void onResume() {
        super.onResume();

        // Paired with unregister in onPause, so bus events arrive only between resume and pause.
        bus.register(this);

        if (isLogin()) {
            new Thread() {
                public void run() {
                    OrderModel.sInstance.getOrders("2");//必须在子线程中
                }
            }.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        bus.unregister(this);
    }

    @Subscribe
    public void onTokenExpired(final XzjBusEvent.TokenExpired tokenExpired) {
        gotoFirstLevelHomeFragmentAndClearBackStack(HomeHomeFragment.class);
        clearLogin();
        startLogin(REQ_CODE_LOGIN_AFTEREXPIRED);
    }

    private void initLayout() {

        homeButton.setOnClickListener(this);
        orderButton.setOnClickListener(this);
        newButton.setOnClickListener(this);
        meButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // A click on the tab that is already checked does nothing.
        if (mCurrentSelection != v.getId()) {
            selectNewButton(v.getId());
        }
    }

    /**
     * Example: btn_home_order gives 1, which selects OrderParentFragment. Any id not in buttonIds
     * throws IllegalArgumentException.
     */
    private int getButtonIndexByResId(int buttonResId) {
        for (int i = 0; i < buttonIds.length; i++) {
            if (buttonResId == buttonIds[i]) return i;
        }
        throw new IllegalArgumentException();
    }

    @Subscribe
    public void onRedDotUpdated(XzjBusEvent.TabBarRedDotUpdate redDotUpdate) {
        // Reads the type "2" orders, and RedDotDb decides from that list whether the dot shows.
        List<PayBackInfo> data =
                OrderModel.sInstance.getOrdersFromCache("2");

        View redDot = findViewById(R.id.tv_home_order);
        if (RedDotDb.shouldShowRedDotForOrders(data)) {
            redDot.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the dot's space in the layout, so the tab bar does not shift.
            redDot.setVisibility(View.INVISIBLE);
        }
    }

    private void updateUI() {
        for (int i = 0; i < buttonIds.length; i++) {
            CheckedTextView ctv = (CheckedTextView) findViewById(buttonIds[i]);
            // Exactly one button is checked, the one equal to mCurrentSelection; all are unchecked
            // if it matches none.
            ctv.setChecked(mCurrentSelection == buttonIds[i]);
        }
    }

    private void selectNewButton(int buttonResId) {
        // When login is needed, mCurrentSelection and the visible fragment stay unchanged, and the
        // request code records which tab was wanted.
        if ((buttonResId == R.id.btn_home_order || buttonResId == R.id.btn_home_me) && !isLogin()) {
            startLogin(buttonResId == R.id.btn_home_order ?
                    REQ_CODE_LOGIN_ORDER :
                    REQ_CODE_LOGIN_ME);
        } else {
            mCurrentSelection = buttonResId;
            updateUI();
            // The selection and checked state change before the fragment switch.
            gotoFirstLevelFragment(fragments[getButtonIndexByResId(buttonResId)]);
        }
    }

    @Override
    public void loginSuccessful(int requestCode) {
        // Reopens the tab chosen before login. For the two booking codes it goes back one step and
        // then posts the booking choice on the bus. Codes without a case are ignored.
        switch (requestCode) {
            case REQ_CODE_LOGIN_ME:
                selectNewButton(R.id.btn_home_me);
                break;
            case REQ_CODE_LOGIN_ORDER:
                selectNewButton(R.id.btn_home_order);
                break;
            case REQ_CODE_LOGIN_YUYUE_CHANHOU:
                onBackPressed();//回到预约页面
                bus.post(XzjBusEvent.UserSelectFromYuYue.chanhoukangfu);
                break;
            case REQ_CODE_LOGIN_YUYUE_KANGFU:
                onBackPressed();//回到预约页面
                bus.post(XzjBusEvent.UserSelectFromYuYue.baojian);
                break;
        }
    }

    public void gotoFirstLevelOrderFragmentAndClearBackStack(Class<? extends XzjBaseFragment> fragmentClass) {
        // A null name with POP_BACK_STACK_INCLUSIVE removes every back-stack entry. The order tab
        // then still goes to login if the user is logged out.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        selectNewButton(R.id.btn_home_order);
    }

    public void gotoFirstLevelHomeFragmentAndClearBackStack(Class<? extends XzjBaseFragment> fragmentClass) {
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        selectNewButton(R.id.btn_home_home);
    }

    @Override
    public void loginCancel(int requestCode) {
        // If login for the order or me tab is cancelled, the home tab is selected instead.
        switch (requestCode) {
            case REQ_CODE_LOGIN_ME:
                selectNewButton(R.id.btn_home_home);
                break;
            case REQ_CODE_LOGIN_ORDER:
                selectNewButton(R.id.btn_home_home);
                break;
        }
    }

    /**
     * Non-null only while a version request runs, and onFinally clears it. This lets handleVersion
     * start one request at a time.
     */
    private SafeAsyncTask<Version> mVersionTask;

    private void checkVersion() {
        handleVersion();
    }

    private void handleVersion() {
        if (mVersionTask == null) {
            mVersionTask = new SafeAsyncTask<Version>() {
                @Override
                public Version call() throws Exception {
                    return MiscModel.getInstance().getNewVersion();
                }

                @Override
                protected void onException(Exception e) throws RuntimeException {
                }

                @Override
                public void onSuccess(Version version) {
                    gotoCheck(version);
                }

                @Override
                protected void onFinally() throws RuntimeException {
                    mVersionTask = null;
                }
            };
            mVersionTask.execute();
        }
    }

    private void gotoCheck(Version version) {
        // Any difference from the installed versionName opens the dialog. For example, server
        // "1.2" against local "1.3" still prompts.
        if (!version.user_version.equals(getVersion())) {
            Checkdialog(version, getVersion());
        }
    }

    /**
     * Confirming registers the download receiver and queues the download. Cancelling finishes this
     * activity.
     */
    protected void Checkdialog(Version version, String checkversion) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("\n当前版本(" + checkversion + ").\n最新版本(" + version.user_version + ").");
        builder.setTitle("确认更新？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                initRecevice();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.create().show();
    }

    /**
     * Returns the installed versionName, or the can_not_find_version_name string if the package
     * lookup throws.
     */
    public String getVersion() {
        String versionName;
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            versionName = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            versionName = getString(R.string.can_not_find_version_name);
        }
        return versionName;
    }

    private void initRecevice() {
        completeReceiver = new CompleteReceiver();
        // The receiver is registered before the download is queued, so it is already listening
        // when the completion broadcast is sent.
        registerReceiver(completeReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        downloadApk();
    }

    private void downloadApk() {
        DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        String apkUrl = Constants.URL_BASE + "/public/upload/package/xzj.apk";
        String dir = isFolderExist("xzj");
        // An older xzj.apk in the public xzj folder is deleted first, so the new download can use
        // the same path.
        File f = new File(dir + "/xzj.apk");
        if (f.exists())
            f.delete();
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkUrl));
        // Saves to the xzj public external directory, which is the same folder that isFolderExist
        // returned above.
        request.setDestinationInExternalPublicDir("xzj", "xzj.apk");
        request.allowScanningByMediaScanner();
        request.setTitle("程序更新");
        request.setDescription("程序更新正在下载中:" + dir);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        downloadManager.enqueue(request);
    }

    /**
     * Returns the absolute path of the named public external directory, creating it and any
     * missing parents first.
     */
    private String isFolderExist(String dir) {
        File folder = Environment.getExternalStoragePublicDirectory(dir);
        if (!folder.exists() || !folder.isDirectory()) {
            folder.mkdirs();
        }
        return folder.getAbsolutePath();
    }

}
