/*
 * Shows one worker's details and lets the user go on to book that worker. onViewCreated clears the
 * shared booking's project_id and starts a background load of the worker named by the id argument.
 * On success, updateUI fills the header views, sizes and fills a two-tab pager, and wires the
 * click handlers. Booking state lives in the static OrderModel.sGlobalYuyue, which this screen and
 * others read and write. A YuyueTime bus event, received only between onResume and onPause,
 * refreshes the shown time and turns the booking button active once a project_id is set.
 */
package com.dorvivex.yh.ui.projectAndWorker;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.dorvivex.lib.Injector;
import com.dorvivex.lib.util.SafeAsyncTask;
import com.dorvivex.yh.R;
import com.dorvivex.yh.adapter.ProjectAdapter;
import com.dorvivex.yh.model.AddressModel;
import com.dorvivex.yh.model.OrderModel;
import com.dorvivex.yh.model.ProjectInfoModel;
import com.dorvivex.yh.pojo.Worker;
import com.dorvivex.yh.pojo.XzjBusEvent;
import com.dorvivex.yh.ui.HomeActivity;
import com.dorvivex.yh.ui.XzjBaseActivity;
import com.dorvivex.yh.ui.XzjBaseFragment;
import com.dorvivex.yh.ui.yuyueorder.CommentFragment;
import com.dorvivex.yh.ui.yuyueorder.ConfrimCompleteFragment;
import com.dorvivex.yh.utils.TimeUtils;
import com.dorvivex.yh.utils.XzjUtils;
import com.dorvivex.yh.widget.LevelAndPriceView;
import com.dorvivex.yh.widget.PagerSlidingTabStrip;
import com.dorvivex.yh.widget.RatingView;

import java.util.ArrayList;

import javax.inject.Inject;

public class WorkerDetailFragment extends XzjBaseFragment {

    public static final String KEY_LIST_TYPE = "KEY_WORKER_LIST_TYPE";

    @InjectView(R.id.fragment_about_me_icon)
    protected ImageView fragment_about_me_icon;

    @InjectView(R.id.worker_viewpager)
    protected ViewPager workerViewPager;

    private PagerAdapter pagerAdapter;
    @InjectView(R.id.worker_tabs_indicator)
    protected PagerSlidingTabStrip tabsStrip;

    @InjectView(R.id.xzj_worker_level)
    protected LevelAndPriceView xzj_worker_level;
    @InjectView(R.id.xzj_worker_rv)
    protected RatingView xzj_worker_rv;
 
    @InjectView(R.id.xzj_fragment_comment_rl)
    protected RelativeLayout xzj_fragment_comment_rl;
    @InjectView(R.id.xzj_fragment_detail_bt)
    protected Button xzj_fragment_detail_bt;
    @InjectView(R.id.xzj_worker_detail_yuyue_time_rl)
    protected RelativeLayout xzj_worker_detail_yuyue_time_rl;
 
    @InjectView(R.id.worker_name)
    protected TextView worker_name;
    @InjectView(R.id.worker_jiedanshu)
    protected TextView worker_jiedanshu;
    @InjectView(R.id.worker_junjia)
    protected TextView worker_junjia;
    @InjectView(R.id.worker_fuwushangquan)
    protected TextView worker_fuwushangquan;
    @InjectView(R.id.xzj_detail_yuyue_time)
    protected TextView xzj_detail_yuyue_time;

    @InjectView(R.id.xzj_worker_back)
    protected ImageView xzj_worker_back;
    @InjectView(R.id.xzj_shangquan_arrow_iv)
    protected ImageView xzj_shangquan_arrow_iv;
    
    /**
     * Set in the constructor; onResume and onPause need it non-null.
     */
    @Inject
    protected Bus bus;
    /**
     * Non-null only while a detail load is pending. getWorkerDetailTask checks it so that no
     * second load starts, and onFinally clears it.
     */
    private SafeAsyncTask<Boolean> getWorkerDetailTaks;
    /**
     * Assigned by the background call and then read by updateUI, the pager adapter and the click
     * handlers. It stays null until a load succeeds.
     */
    private Worker mWorker ;
    /**
     * True while the service-area text is held to one line; each tap on the arrow flips it.
     */
    private boolean singleLFlag = true;
    /**
     * Remembers that the booking button was made active, so onPageSelected can bring that look
     * back on tab 0.
     */
    private boolean mYuyueActive =false;
    
    /**
     * Injection runs here, before any view exists, so bus is set by the time onResume registers
     * it.
     */
    public WorkerDetailFragment() {
    	 Injector.inject(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onTimeShow gets YuyueTime events only while registered, that is, while the fragment is
        // resumed.
        bus.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        bus.unregister(this);
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The project choice is cleared first, so the next-step check asks for a project and the
        // button stays inactive until a project_id is set again.
        OrderModel.sGlobalYuyue.project_id=null;
        // Runs on each view creation, but does nothing if a load is still pending.
        getWorkerDetailTask();
    }
    
    private void adjustViewPagerHeight() {
    	// The pager gets a fixed height: the value XzjUtils computes for a throwaway
    	// ProjectAdapter over a copy of the worker's projects, plus 100. This needs mWorker to be
    	// loaded.
    	ViewGroup.LayoutParams layoutParams = this.workerViewPager.getLayoutParams();
    	ProjectAdapter adapter = new ProjectAdapter(getActivity(), new ArrayList<>(mWorker.project),true);
        layoutParams.height = XzjUtils.setListViewHeightBasedOnChildren(adapter)+100;
        this.workerViewPager.setLayoutParams(layoutParams);
        this.workerViewPager.requestLayout();
    }
    /**
     * 更新UI
     */
    private void updateUI() {
    	
    	// mWorker is non-null here, because updateUI is only called from the load task's
    	// onSuccess.
    	adjustViewPagerHeight();
    	
    	XzjUtils.picasso(mWorker.myphoto,  fragment_about_me_icon);
    	worker_name.setText(mWorker.technician_name);
    	worker_jiedanshu.setText("接单数："+mWorker.order_num);
    	worker_junjia.setText("均价："+mWorker.av_price);
    	worker_fuwushangquan.setText(mWorker.district);
    	xzj_worker_level.setLevelStutes(mWorker.level);//设置阿姨级别
    	// praise must hold an integer string, or Integer.valueOf throws NumberFormatException.
    	xzj_worker_rv.setMark(Integer.valueOf(mWorker.praise));//设置好评率
        
        // set viewpager adapter
        pagerAdapter = new WorkerSlidePagerAdapter(getChildFragmentManager());
        workerViewPager.setAdapter(pagerAdapter);
        // Page changes are observed through the listener set on tabsStrip below, not on the pager
        // directly.
        tabsStrip.setViewPager(workerViewPager);
        
        // A time already stored in the shared booking is shown; otherwise the field is blanked.
        if(!TextUtils.isEmpty(OrderModel.sGlobalYuyue.appointment_time) && !OrderModel.sGlobalYuyue.appointment_time.equals(""))
        {
        	 xzj_detail_yuyue_time.setText(TimeUtils.getStrTime1(OrderModel.sGlobalYuyue.appointment_time));
        }
        else{
        	 xzj_detail_yuyue_time.setText("");
        }
        	
        //评论详情
        xzj_fragment_comment_rl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// CommentFragment receives the worker's id under the key "id".
				bundle.putString("id", mWorker.id);
				((HomeActivity) getActivity()).gotoSecondFragment(CommentFragment.class, bundle);
			}
		});
        //预约下一步
        xzj_fragment_detail_bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The checks run in order: time, then project, then login. Only when all three
				// pass is the worker copied into the shared booking and the confirmation screen
				// opened.
				if(TextUtils.isEmpty(OrderModel.sGlobalYuyue.appointment_time)){
					showToast("请先选择项目预约时间");
				}else if(TextUtils.isEmpty(OrderModel.sGlobalYuyue.project_id)){
					showToast("请先选择项目");
				}else if(!isLogin()){
					// A user who is not logged in only sees the login screen; booking needs
					// another tap afterwards.
					startLogin(XzjBaseActivity.REQ_CODE_DONOTHING);
				}else{
					// Address loading starts before the confirmation screen opens.
					AddressModel.sInstance.preloadAddress();
					OrderModel.sGlobalYuyue.technician_id = mWorker.id;
					OrderModel.sGlobalYuyue.appointment_level = mWorker.level;
					OrderModel.sGlobalYuyue.appointment_name = mWorker.technician_name;
					Bundle bundle = new Bundle();
					bundle.putString("where_come", "normal");
					((HomeActivity) getActivity()).gotoSecondFragment(ConfrimCompleteFragment.SubscribeConfirmFragment.class, bundle);
				}
			}
		});
      //预约时间选择
        xzj_worker_detail_yuyue_time_rl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showPopupWindow();
			}
		});
        //返回
        xzj_worker_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
        //切换标签时更新预约按钮背景
        tabsStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Only the project tab shows the active button, and only after setYuyueResource
				// has set mYuyueActive. Any other tab always shows it inactive.
				if(position==0){
					if(mYuyueActive){
						
						xzj_fragment_detail_bt.setBackgroundResource(R.drawable.xzj_yuyue_click_bg);
					}else{
						
						xzj_fragment_detail_bt.setBackgroundResource(R.drawable.xzj_yuyue_unclick_bg);
					}

				}else{
					
					xzj_fragment_detail_bt.setBackgroundResource(R.drawable.xzj_yuyue_unclick_bg);
				}
				
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
        //控制阿姨的服务商圈
		xzj_shangquan_arrow_iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(singleLFlag){
            	worker_fuwushangquan.setSingleLine(false);
            	xzj_shangquan_arrow_iv.setBackgroundResource(R.drawable.xzj_worker_shangquan_open);
				}else{
	        	worker_fuwushangquan.setSingleLine(true);
            	xzj_shangquan_arrow_iv.setBackgroundResource(R.drawable.xzj_worker_shangquan_unopen);
				}
            
            // Same as negating the flag, so each tap switches between expanded and single-line.
            singleLFlag = (singleLFlag==true)?false:true;
			}
		});
    }

    private class WorkerSlidePagerAdapter extends FragmentStatePagerAdapter {
    	
    	/**
    	 * Two titles make getCount 2: position 0 is the project list and 1 falls to the synopsis.
    	 */
    	private int[] tabTitlesRes = new int[] { R.string.xzj_project_worker_project,
                R.string.xzj_project_worker_readding };
    	
        public WorkerSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment f;
            switch (position) {
                case 0:
                    f = new ProjectListFragment();
                    Bundle bundle = new Bundle();
                    // The list gets a copy of the worker's projects marked as fixed, the worker
                    // level, and the source value taken from this fragment's own arguments. A
                    // missing source key gives null.
                    bundle.putParcelableArrayList("project_list", new ArrayList<>(mWorker.project));
                    bundle.putBoolean("isfixed_project_list", true);
                    bundle.putString("worker_level", mWorker.level);
                    bundle.putString("source", getArguments().getString("source"));
                    f.setArguments(bundle);
                    break;
                default:
                    bundle = new Bundle();
                    // Any position other than 0 shows the synopsis, which gets the whole worker as
                    // a Parcelable.
                    bundle.putParcelable("worker", mWorker);
                    f = new SynopsisFragment();
                    f.setArguments(bundle);
                    break;
            }
            return f;
        }

        @Override
        public int getCount() {
            return this.tabTitlesRes.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The title string is resolved from its resource on each call.
            return getResources().getString(this.tabTitlesRes[position]);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.xzj_fragment_worker_detail,
                container, false);
    }

    private void getWorkerDetailTask() {
        // While a load is pending, further calls do nothing.
        if (this.getWorkerDetailTaks == null) {
            final String id = getArguments().getString("id");
            this.getWorkerDetailTaks = new SafeAsyncTask<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                	// Runs off the main thread. The returned value only signals success, and the
                	// loaded worker itself travels through mWorker.
                	mWorker = ProjectInfoModel.sInstance.getWorkerDetail(id);
                    return true;
                }

                @Override
                protected void onException(Exception e) throws RuntimeException {
                    // A failed load shows the error and skips onSuccess, so updateUI does not run
                    // and mWorker keeps its previous value.
                    showMsg(e);
                }

                @Override
                public void onSuccess(Boolean authSuccess) {
                	updateUI();
                }

                @Override
                protected void onFinally() throws RuntimeException {
                    hideProgress();
                    // Cleared after success or failure alike, so a later onViewCreated can start a
                    // new load.
                    getWorkerDetailTaks = null;
                }
            };
            // The progress indicator is tied to this task and hidden again in onFinally.
            showProgress(this.getWorkerDetailTaks, "查询详细信息", "请稍等");
            this.getWorkerDetailTaks.execute();
        }
    }
    //监听已有预约时间
    @Subscribe
    public void onTimeShow(XzjBusEvent.YuyueTime event)
    {
   	    // The time is read from the shared booking, not from the event, so whoever posts YuyueTime
   	    // must set appointment_time first.
   	    xzj_detail_yuyue_time.setText(TimeUtils.getStrTime1(OrderModel.sGlobalYuyue.appointment_time));
   	    // With a project already chosen, a new time makes the booking button active.
   	    isHasAppiontid();
    }
    //显示popWindow对话框
    private void showPopupWindow(){
    	Bundle bundle = new Bundle();
		// The picker popup receives the worker's id and a "from" value of "time".
		bundle.putString("id", mWorker.id);
		bundle.putString("from", "time");
		getXzjActivity().showPopup(YuyueTimePickerFragment.class, bundle);
    }
    //显示预约按钮为可点击
    public void setYuyueResource(){
    	
    	// Sets mYuyueActive so the active look comes back when the user returns to tab 0.
    	xzj_fragment_detail_bt.setBackgroundResource(R.drawable.xzj_yuyue_click_bg);
    	mYuyueActive = true;
    }
    //判断项目预约id是否有值
    private void isHasAppiontid(){
    	
        // Only a non-empty project_id turns the button active. Nothing in this class sets
        // mYuyueActive back to false, so once set it stays true for this fragment instance.
        if(!TextUtils.isEmpty(OrderModel.sGlobalYuyue.project_id)){
        	
        	setYuyueResource();
        }

    }
    
}
