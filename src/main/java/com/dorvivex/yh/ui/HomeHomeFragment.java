/*
 * Runs the home screen. It shows an advert pager that starts with one local banner and swaps in
 * banners fetched in the background. It wires four tappable areas that open booking, project lists
 * or the phone dialer, and it stores each location fix in ProjectInfoModel's static coordinates.
 * The bus is set when the fragment is constructed, and the views come from
 * HomeHomeFragment$$ViewInjector. onViewCreated then builds the pager, click handlers, location
 * client and address preload. onResume and onPause pair up bus registration, location updates and
 * the pager's auto-scroll, while bus events from elsewhere open the postpartum booking screen or
 * refresh the banners.
 */
package com.dorvivex.yh.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.InjectView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.dorvivex.lib.Injector;
import com.dorvivex.lib.util.Ln;
import com.dorvivex.lib.util.SafeAsyncTask;
import com.dorvivex.yh.R;
import com.dorvivex.yh.adapter.AdvertImagePagerAdapter;
import com.dorvivex.yh.model.AddressModel;
import com.dorvivex.yh.model.MiscModel;
import com.dorvivex.yh.model.OrderModel;
import com.dorvivex.yh.model.ProjectInfoModel;
import com.dorvivex.yh.pojo.Banner;
import com.dorvivex.yh.pojo.MyInfo;
import com.dorvivex.yh.pojo.XzjBusEvent;
import com.dorvivex.yh.ui.projectAndWorker.PostpartumFragment;
import com.dorvivex.yh.ui.projectAndWorker.ProjectAndWorkerFragment;
import com.dorvivex.yh.ui.yuyueorder.ConfrimCompleteFragment;
import com.dorvivex.yh.utils.XzjUtils;
import com.dorvivex.yh.widget.AutoScrollViewPager;
import com.dorvivex.yh.widget.CirclePageIndicatorB;
import com.dorvivex.yh.widget.HomeMagnetViewHorizontal;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class HomeHomeFragment extends XzjBaseFragment {
    @Inject protected Bus bus;

    @InjectView(R.id.home_home_yuyue)
    protected LinearLayout home_home_yuyue;
    @InjectView(R.id.home_home_nurse)
    protected RelativeLayout home_home_nurse;
    @InjectView(R.id.home_home_healthcare)
    protected RelativeLayout home_home_healthcare;
    private final int KANGFUCODE = 0;

    @InjectView(R.id.xzj_subcribe_dismiss)
    protected Button xzj_subcribe_dismiss;

    @InjectView(R.id.call_phone_helper)
    protected ImageView mCallPhone;

    /**
     * Replaced by a new adapter when banners load, and each replacement is passed to setAdapter,
     * so onBannerUpdated notifies the adapter the pager currently holds.
     */
    private AdvertImagePagerAdapter mAdvertImagePagerAdapter;
    @InjectView(R.id.home_pager_advert)
    protected AutoScrollViewPager home_pager_advert;
    @InjectView(R.id.home_pager_indicator)
    protected CirclePageIndicatorB home_pager_indicator;

    /**
     * Holds the single local banner shown before the fetch completes, and shown again when the
     * server returns an empty list.
     */
    private List<Banner> defaultBanner;

    /**
     * Non-null only while a banner fetch is pending; onFinally clears it, queryAdvdata uses it to
     * avoid overlapping fetches, and onResume uses it to decide whether to start auto-scroll.
     */
    private SafeAsyncTask<List<Banner>> mAdverDataTask;
    private SafeAsyncTask<MyInfo> mMyInfoTask;

    /**
     * Injection runs at construction, so bus is set before any lifecycle method registers with it.
     */
    public HomeHomeFragment() {
        Injector.inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.xzj_fragment_home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters: initAdvUI needs the injected views and an attached activity, and
        // initLocation must create mLocationClient before onResume and onPause use it.
        initAdvUI();
        initLayout();
        initLocation();
        initAddressData();
    }

    private void initAddressData() {
        // Addresses are fetched ahead of time only for a logged-in user; otherwise nothing loads
        // here.
        if (isLogin()) {
            AddressModel.sInstance.preloadAddress();
        }
    }

    public LocationClient mLocationClient = null;
    /**
     * One listener instance is kept so onPause unregisters exactly the object onResume registered.
     */
    public MyLocationListenner myListener  = new MyLocationListenner();

    private void initLocation() {
        // The client is made once per view creation; onResume starts it and onPause stops it.
        mLocationClient = new LocationClient(getActivity());
        setLocationOption();
    }

    private void setLocationOption() {
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); //打开gps
        option.setAddrType("all");//返回的定位结果包含地址信息
        mLocationClient.setLocOption(option);
    }

    @Subscribe
    public void onUserSelectYuYue(XzjBusEvent.UserSelectFromYuYue selection) {
        // The event's toString becomes the "category" argument for PostpartumFragment.
        Bundle bundle = new Bundle();
        bundle.putString("category", selection.toString());
        // An event that arrives with no attached activity does nothing: neither the booking reset
        // nor the navigation happens.
        if (getActivity() != null) {
            OrderModel.resetGlobalYuyue();
            //预加载用户地址
            AddressModel.sInstance.preloadAddress();

            getXzjActivity().gotoSecondFragment(PostpartumFragment.class, bundle);
        }
    }

    @Subscribe
    public void onBannerUpdated(XzjBusEvent.BannersUpdated event) {
        // Redraws the pager's pages from whatever list the current adapter holds.
        mAdvertImagePagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered in onResume and unregistered in onPause so events are never delivered to a
        // paused fragment; the two calls must stay paired. Location starts here, also after a pause,
        // and so does the banners' auto-scroll once the banners have loaded.
        bus.register(this);
        mLocationClient.registerLocationListener(myListener);
        mLocationClient.start();
        // While a fetch is pending, onSuccess starts the scroll itself, so it is started here only
        // when no fetch is running.
        if (mAdverDataTask == null) {
            home_pager_advert.startAutoScroll();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops fixes and the banners' auto-scroll while the fragment is not visible.
        mLocationClient.unRegisterLocationListener(myListener);
        mLocationClient.stop();
        home_pager_advert.stopAutoScroll();
        bus.unregister(this);
    }

    private void initLayout() {
        home_home_yuyue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity) getActivity()).gotoSecondFragment(ConfrimCompleteFragment.SelectYuYueItemFragment.class);
            }
        });

        home_home_nurse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These steps match the healthcare tile except for category, "1" here and "2"
                // there: the global booking is reset first, and the project cache is cleared after
                // navigating.
                OrderModel.resetGlobalYuyue();

                Bundle bundle = new Bundle();
                bundle.putString("category", "1");
                bundle.putString("source", "normal");
                ((HomeActivity) getActivity()).gotoSecondFragment(ProjectAndWorkerFragment.class, bundle);
                ProjectInfoModel.sInstance.cleanCacelMap();
            }
        });

        home_home_healthcare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderModel.resetGlobalYuyue();

                Bundle bundle = new Bundle();
                bundle.putString("category", "2");
                bundle.putString("source", "normal");
                ((HomeActivity) getActivity()).gotoSecondFragment(ProjectAndWorkerFragment.class, bundle);
                ProjectInfoModel.sInstance.cleanCacelMap();
            }
        });

        mCallPhone.setClickable(true);
        mCallPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // ACTION_DIAL only opens the dialer with the number filled in and places no
                    // call; startActivity throws if no app handles it, and that exception is
                    // caught and logged.
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:4001234567"));
                    callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(callIntent);
                } catch (Exception activityException) {
                    Ln.e("Calling a Phone Number", "Call failed", activityException);
                }
            }
        });
    }

    private void initHomeMagnetViewHorizontal(HomeMagnetViewHorizontal magnetView, Integer title) {
        magnetView.setBackgroundResource(R.drawable.home_reserve_bg);
        magnetView.setMagnetEnabled(true);
        magnetView.setImageResource(R.drawable.home_icon_serve);
        magnetView.setTextTitle(title);
    }

    private void initAdvUI() {
        defaultBanner = new ArrayList<Banner>();
        Banner banner = new Banner();
        // The placeholder's image is the packaged home_my_bg drawable, given as a URI in img_url.
        banner.img_url = XzjUtils.getDrawableUri(R.drawable.home_my_bg, getActivity());
        defaultBanner.add(banner);

        mAdvertImagePagerAdapter = new AdvertImagePagerAdapter(getActivity());
        mAdvertImagePagerAdapter.setData(defaultBanner);

        // The pager shows the placeholder at once; queryAdvdata replaces the adapter when the
        // server answers.
        home_pager_advert.setAdapter(mAdvertImagePagerAdapter);

        queryAdvdata();
    }

    private void queryAdvdata() {
        // A second call while a fetch is still running does nothing.
        if (mAdverDataTask == null) {
            mAdverDataTask = new SafeAsyncTask<List<Banner>>() {

                @Override
                public List<Banner> call() throws Exception {
                    List<Banner> res = MiscModel.getInstance().getBanners();
                    // Example: zero banners from the server yields defaultBanner, so the pager
                    // keeps its one local page.
                    if (res.size() == 0) {
                        res = defaultBanner;
                    }
                    return res;
                }

                @Override
                protected void onException(Exception e) throws RuntimeException {
                    // On failure the placeholder adapter stays in place and the error goes to
                    // showMsg.
                    showMsg(e);
                }

                @Override
                public void onSuccess(List<Banner> res) {
                    // A fresh adapter is built rather than updating the old one, and the indicator
                    // is bound only after setAdapter, so it follows the fetched pages.
                    mAdvertImagePagerAdapter = new AdvertImagePagerAdapter(getActivity());
                    mAdvertImagePagerAdapter.setData(res);

                    home_pager_advert.setAdapter(mAdvertImagePagerAdapter);

                    home_pager_indicator.setViewPager(home_pager_advert);
                    // Pages advance every 5000 ms, that is five seconds, and the pager returns to
                    // the first page.
                    home_pager_advert.setInterval(5000);
                    home_pager_advert.startAutoScroll();
                    home_pager_advert.setCurrentItem(0);
                    showAdvData();
                }

                @Override
                protected void onFinally() throws RuntimeException {
                    // Clearing the field lets queryAdvdata fetch again and lets the next onResume
                    // restart auto-scroll.
                    mAdverDataTask = null;
                }
            };
            mAdverDataTask.execute();
        }
    }

    private void showAdvData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void handleMyInfo() {
        if (mMyInfoTask == null) {
            mMyInfoTask = new SafeAsyncTask<MyInfo>() {
                @Override
                public MyInfo call() throws Exception {
                    return MiscModel.getInstance().getMyinfo();
                }

                @Override
                protected void onException(Exception e) throws RuntimeException {
                    showMsg(e);
                }

                @Override
                public void onSuccess(MyInfo authSuccess) {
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
     * Receives fixes between onResume and onPause and writes them to static fields, so the last
     * fix outlives this fragment.
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            ProjectInfoModel.mLongitude = location.getLongitude();
            ProjectInfoModel.mLatitude = location.getLatitude();
        }
    }
}
