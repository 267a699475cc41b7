/*
 * Shows the user's profile page with its entries: personal info, coupons, addresses and password
 * change, plus leave and ranking screens in the technician app. Once the views are bound, it shows
 * the logged-in phone number as the name and fetches MyInfo in the background. The result is kept
 * in mInfo for the info screen and drawn by upUI, which also downloads the photo on a thread or
 * deletes a stored myphoto.png. The fragment listens on the event Bus only while resumed, and a
 * photo event redraws the page the same way.
 */
package com.dorvivex.yh.ui.misc;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.dorvivex.lib.Injector;
import com.dorvivex.lib.util.SafeAsyncTask;
import com.dorvivex.yh.R;
import com.dorvivex.yh.common.Constants;
import com.dorvivex.yh.model.LoginModel;
import com.dorvivex.yh.model.MiscModel;
import com.dorvivex.yh.pojo.MyInfo;
import com.dorvivex.yh.pojo.XzjBusEvent;
import com.dorvivex.yh.ui.HomeActivity;
import com.dorvivex.yh.ui.XzjBaseFragment;
import com.dorvivex.yh.ui.address.AddressCommonFragment;
import com.dorvivex.yh.ui.calendar.JishiCalendarFragment;
import com.dorvivex.yh.ui.calendar.JishiJieDanFragment;
import com.dorvivex.yh.ui.projectAndWorker.WorkListFragment;
import com.dorvivex.yh.utils.MDownLoadUtil;
import com.dorvivex.yh.utils.XzjUtils;
import com.dorvivex.yh.widget.CircleImageView;

import java.io.File;

import javax.inject.Inject;

public class AboutMeFragment extends XzjBaseFragment implements View.OnClickListener {

    @Inject
    protected Bus bus;

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so onNewPhoto is only delivered while the
        // fragment is resumed.
        bus.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        bus.unregister(this);
    }

    /**
     * Injection runs in the constructor, so bus is set before onResume registers it.
     */
    public AboutMeFragment() {
        Injector.inject(this);
    }

    @InjectView(R.id.fragment_about_me_icon)
    protected CircleImageView fragment_about_me_icon;// 头像

    @InjectView(R.id.fragment_about_me_nikename)
    protected TextView fragment_about_me_nikename;// 昵称

    @InjectView(R.id.fragment_about_myinfo_new)
    protected TextView fragment_about_myinfo_new;
    @InjectView(R.id.fragment_about_coupon_new)
    protected TextView fragment_about_coupon_new;
    @InjectView(R.id.fragment_about_me_address_rl)
    protected RelativeLayout fragment_about_me_address_rl;
    @InjectView(R.id.fragment_about_me_info_rl)
    protected RelativeLayout fragment_about_me_info_rl;
    @InjectView(R.id.fragment_about_me_coupon_rl)
    protected RelativeLayout fragment_about_me_coupon_rl;

    @InjectView(R.id.update_pwd_area)
    protected View update_pwd_area;

    /**
     * Set only by a successful fetch or a photo event, and null before that.
     */
    private MyInfo mInfo;
    /**
     * Non-null while a profile request runs, which stops a second one from starting.
     */
    private SafeAsyncTask<MyInfo> mMyInfoTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_about_me, container,
                false);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        initUI();
    }

    private void initData() {
        mInfo = new MyInfo();
        handleMyInfo();
    }

    private void initUI() {
        update_pwd_area.setOnClickListener(this);
        fragment_about_me_info_rl.setOnClickListener(this);
        fragment_about_me_coupon_rl.setOnClickListener(this);
        fragment_about_me_address_rl.setOnClickListener(this);
        // The technician section is made visible, and its three entries wired, only in the
        // technician app.
        if (isJishiApp()) { // 技师：全天请假、按时段请假、排行榜
            getView().findViewById(R.id.fragment_about_me_jishi).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.fragment_about_me_vacation).setOnClickListener(this);
            getView().findViewById(R.id.fragment_about_me_hour_vacation).setOnClickListener(this);
            getView().findViewById(R.id.fragment_about_me_top_list).setOnClickListener(this);
        }
        // With no login bean nothing is fetched. Otherwise the phone number stands as the name
        // until a non-empty username arrives.
        if (LoginModel.sInstance.getLoginBean() != null) {
            fragment_about_me_nikename.setText(LoginModel.sInstance.getLoginBean().getPhone());
            handleMyInfo();

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_about_me_info_rl: // 个人信息
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("myinfo", mInfo);
                // Tapping before any profile has arrived shows a try-later message instead of
                // opening the info screen.
                if (mInfo != null) {
                    ((HomeActivity) getActivity()).gotoSecondFragment(
                            MyInfoFragment.class, mBundle);
                } else {
                    showMsg("请稍后再试");
                }
                break;
            case R.id.fragment_about_me_coupon_rl: // 优惠券
                Bundle bundle = new Bundle();
                bundle.putBoolean("coupon_where", false);
                bundle.putString("coupon_type", "3");
                ((HomeActivity) getActivity()).gotoSecondFragment(
                        CouponFragment.class, bundle);
                break;
            case R.id.fragment_about_me_address_rl:// 地址管理
                ((HomeActivity) getActivity())
                        .gotoSecondFragment(AddressCommonFragment.class);
                break;
            case R.id.update_pwd_area:
                getXzjActivity().startLoginForUpdatePwd();
                break;
            case R.id.fragment_about_me_vacation:
                getXzjActivity().gotoSecondFragment(JishiCalendarFragment.class);
                break;
            case R.id.fragment_about_me_hour_vacation:
                getXzjActivity().gotoSecondFragment(JishiJieDanFragment.class);
                break;
            case R.id.fragment_about_me_top_list:
                Bundle top = new Bundle();
                top.putBoolean("is_top_list", true);
                top.putString("title", "排行榜");
                getXzjActivity().gotoSecondFragment(WorkListFragment.class, top);
                break;
        }
    }

    /**
     * Runs on a plain thread started by upUI. It downloads the photo from the picture base URL
     * plus myiconPic, decodes it, and passes the bitmap to saveFile under the same name. Any
     * exception is only printed.
     */
    private Runnable connectNet = new Runnable() {
        @Override
        public void run() {
            try {
                // Example: a myphoto of "a.png" gives URL_PIC_BASE + "/a.png" and is saved under
                // "a.png".
                String filePath = Constants.URL_PIC_BASE + "/" + myiconPic;
                String mFileName = myiconPic;
                byte[] data = MDownLoadUtil.getImage(filePath);
                if (data != null) {
                    Bitmap mBitmap = android.graphics.
                            BitmapFactory.
                            decodeByteArray(data, 0, data.length);
                    MDownLoadUtil.saveFile(mBitmap, mFileName);
                }
            } catch (Exception e) {

                e.printStackTrace();
            }
        }

    };

    /**
     * Photo name from the latest upUI call; connectNet reads it when its thread runs.
     */
    private String myiconPic;

    /**
     * 请求数据
     */
    private void handleMyInfo() {
        // Only one request at a time. onFinally clears the field after success or failure so a
        // later call can fetch again.
        if (mMyInfoTask == null) {
            mMyInfoTask = new SafeAsyncTask<MyInfo>() {
                @Override
                public MyInfo call() throws Exception {

                    return MiscModel.getInstance().getMyinfo();
                }

                @Override
                protected void onException(final Exception e)
                        throws RuntimeException {
                }

                @Override
                public void onSuccess(MyInfo s) {
                    // Kept so the info entry can pass the fetched profile on in its bundle.
                    mInfo = s;
                    upUI(s);
                }

                @Override
                protected void onFinally() throws RuntimeException {
                    mMyInfoTask = null;
                }
            };
            mMyInfoTask.execute();
        }
    }

    /**
     * Passes the photo to XzjUtils.picasso for the icon and replaces the name only when the
     * username is non-empty. Then it either starts the download or removes the stored myphoto.png.
     */
    private void upUI(MyInfo s) {
        // 图片
        XzjUtils.picasso(s.myphoto, fragment_about_me_icon);
        // Set before the thread below starts, since connectNet reads this field.
        myiconPic = s.myphoto;
        if (!TextUtils.isEmpty(s.username)) {
            fragment_about_me_nikename.setText(s.username);
        }
        File photoFile = new File(Environment.getExternalStorageDirectory(),
                "myphoto.png");
        // Example: an empty myphoto leaves nothing to download, so a leftover myphoto.png is
        // deleted; a non-empty one starts connectNet.
        if (!TextUtils.isEmpty(s.myphoto)) {
            new Thread(connectNet).start();
        } else {
            if (photoFile.exists()) {
                photoFile.delete();
            }
        }
    }

    @Subscribe
    public void onNewPhoto(XzjBusEvent.updataPhoto event) {
        mInfo = event.myInfo;
        upUI(mInfo);
    }
}
