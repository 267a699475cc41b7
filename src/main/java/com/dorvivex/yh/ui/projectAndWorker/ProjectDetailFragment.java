/*
 * Shows one project's details and sends the user on to order confirmation. onViewCreated clears
 * the shared technician choice and starts a background fetch keyed by the "id" argument. On
 * success updateUI fills texts, prices and the image, sizes the pager, and builds a two-tab pager
 * with a technician list and a detail-reading tab. Order state lives in the static
 * OrderModel.sGlobalYuyue, shared with other screens, and the book button checks its technician
 * and time before moving on. Bus events received while the fragment is resumed give the button its
 * clickable look.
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
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.dorvivex.lib.Injector;
import com.dorvivex.lib.util.SafeAsyncTask;
import com.dorvivex.yh.R;
import com.dorvivex.yh.adapter.DetailWorkerAdapter;
import com.dorvivex.yh.common.Config;
import com.dorvivex.yh.model.AddressModel;
import com.dorvivex.yh.model.OrderModel;
import com.dorvivex.yh.model.ProjectInfoModel;
import com.dorvivex.yh.pojo.ProjectInfo;
import com.dorvivex.yh.pojo.XzjBusEvent;
import com.dorvivex.yh.ui.DetailReadingFragment;
import com.dorvivex.yh.ui.HomeActivity;
import com.dorvivex.yh.ui.XzjBaseActivity;
import com.dorvivex.yh.ui.XzjBaseFragment;
import com.dorvivex.yh.ui.yuyueorder.ConfrimCompleteFragment;
import com.dorvivex.yh.utils.XzjUtils;
import com.dorvivex.yh.widget.LevelAndPriceView;
import com.dorvivex.yh.widget.MyHightViewPager;
import com.dorvivex.yh.widget.PagerSlidingTabStrip;

import java.util.ArrayList;

import javax.inject.Inject;

public class ProjectDetailFragment extends XzjBaseFragment {
	@InjectView(R.id.worker_viewpager) protected MyHightViewPager workerViewPager;
	@InjectView(R.id.worker_tabs_indicator) protected PagerSlidingTabStrip tabsStrip;
	@InjectView(R.id.yuyue) protected Button yuyue;
	@InjectView(R.id.xzj_project_level_and_price) protected LevelAndPriceView xzj_project_level_and_price;
	@InjectView(R.id.xzj_project_level_and_price_two) protected LevelAndPriceView xzj_project_level_and_price_two;
	@InjectView(R.id.projectname) protected TextView projectname;
	@InjectView(R.id.service_time) protected TextView service_time;
	@InjectView(R.id.main_effect) protected TextView main_effect;
	@InjectView(R.id.projectimg) protected ImageView projectimg;
	@InjectView(R.id.xzj_project_back) protected ImageView xzj_project_back;
	@Inject protected Bus bus;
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
	/**
	 * Injection sets bus; the instance is registered only between onResume and onPause.
	 */
	public ProjectDetailFragment() {
		Injector.inject(this);
	}
	/**
	 * Null until the detail task succeeds; updateUI, adjustViewPagerHeight and the pager adapter
	 * all dereference it, so they must run only after that.
	 */
	private ProjectInfo projectInfo;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.xzj_fragment_project_detail, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Clearing the technician keeps the book button blocked until a technician is chosen again
		// on this screen.
		OrderModel.sGlobalYuyue.technician_id = null;
		getProjectDetailTask();
	}
	private void updateUI(){
		adjustViewPagerHeight();
		// Level "1" always shows the primary price pair, and level "2" shows only when a middle
		// price exists; INVISIBLE keeps that row's space in the layout, unlike GONE.
		xzj_project_level_and_price.setAllStutes("1",projectInfo.primary_cost, projectInfo.primary_oldcost);
		if(TextUtils.isEmpty(projectInfo.middle_price)){
			xzj_project_level_and_price_two.setVisibility(View.INVISIBLE);
		}else{
			xzj_project_level_and_price_two.setAllStutes("2",projectInfo.middle_price, projectInfo.middle_oldprice);
			xzj_project_level_and_price_two.setVisibility(View.VISIBLE);;
		}
		// A new adapter is built on each call; using the child fragment manager ties the tab
		// fragments to this fragment's lifecycle.
		pagerAdapter = new WorkerSlidePagerAdapter(getChildFragmentManager());
		workerViewPager.setAdapter(pagerAdapter);
		
		// The strip must get the pager after the adapter is set, because it reads the page count
		// and titles from that adapter.
		tabsStrip.setViewPager(workerViewPager);
		this.projectname.setText(projectInfo.project_name);
		// The minutes unit is appended to the number, so 60 becomes "60分钟".
		this.service_time.setText(projectInfo.service_time+"分钟");
		this.main_effect.setText(projectInfo.effect);
		XzjUtils.picasso(projectInfo.project_img, projectimg);
		
		yuyue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The checks run in order, technician first and then time; each failure shows a
				// toast and ends the click.
				if(TextUtils.isEmpty(OrderModel.sGlobalYuyue.technician_id)){
					showToast("请先选择技师");
					return;
				}
				if(TextUtils.isEmpty(OrderModel.sGlobalYuyue.appointment_time)){
					showToast("请先选择项目预约时间");
					return;
				}
				
				//判断当前登录状况
				if(!isLogin()){
					// When not logged in, the click ends after starting login and the order is not
					// continued from this handler.
					ProjectDetailFragment.this.startLogin(XzjBaseActivity.REQ_CODE_DONOTHING);
				}else{
					//去下个页面，即确认页面
					AddressModel.sInstance.preloadAddress();//去拉取默认地址
					// Project id and name are written into the shared order record rather than the
					// bundle.
					OrderModel.sGlobalYuyue.project_id = projectInfo.id;
					
					// This repeats the empty check done above, so this branch does not fire.
					if(OrderModel.sGlobalYuyue.technician_id == null||OrderModel.sGlobalYuyue.technician_id.equals("")){
						Toast.makeText(getActivity(), "没有选择技师",Toast.LENGTH_SHORT).show();
					}else{
						OrderModel.sGlobalYuyue.project_name = projectInfo.project_name;
						// The bundle carries only the "where_come" flag; the order details travel
						// through OrderModel.sGlobalYuyue.
						Bundle bundle = new Bundle();
						bundle.putString("where_come", "normal");
						((HomeActivity)getActivity()).gotoSecondFragment(ConfrimCompleteFragment.SubscribeConfirmFragment.class, bundle);
					}
					
				}
			}
		});
		
		// The listener is set on the strip, which forwards the pager's page events to it.
		tabsStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// On the technician tab (0) the button looks clickable only when both time and
				// technician are set, and on the detail tab it always looks unclickable. Only the
				// background changes; the click handler does its own checks.
				if (position == 0) {

					if (!TextUtils
							.isEmpty(OrderModel.sGlobalYuyue.appointment_time)
							&& !TextUtils
									.isEmpty(OrderModel.sGlobalYuyue.technician_id)) {
						yuyue.setBackgroundResource(R.drawable.xzj_yuyue_click_bg);
					} else {
						yuyue.setBackgroundResource(R.drawable.xzj_yuyue_unclick_bg);
					}

				} else {
					yuyue.setBackgroundResource(R.drawable.xzj_yuyue_unclick_bg);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		xzj_project_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The keyboard is hidden before going back so it does not stay open over the
				// previous screen.
				XzjUtils.hideKeyboard(getActivity(), xzj_project_back);
				onBackPressed();
			}
		});
	}
	private void adjustViewPagerHeight(){
		// Height is the list height of all technicians as the worker adapter lays them out, plus
		// 100; a list measuring 600 gives 700. The same sum is also stored in Config.PROJECTHIGHT.
		// The params object is changed in place, without calling setLayoutParams.
		ViewGroup.LayoutParams layoutParams = workerViewPager.getLayoutParams();
		DetailWorkerAdapter detailWorkerAdapter = new DetailWorkerAdapter(getActivity(), new ArrayList<>(projectInfo.technicians), true);

		layoutParams.height = XzjUtils
				.setListViewHeightBasedOnChildren(detailWorkerAdapter)+100;
		
		Config.PROJECTHIGHT = XzjUtils
				.setListViewHeightBasedOnChildren(detailWorkerAdapter)+100;
	}
	/**
	 * Takes the taller of the tallest pager child, measured with no size limit, and the technician
	 * list height, adds 100, and applies the result. For example, children of 400 and 550 with a
	 * list of 500 give 650.
	 */
	private void measureHeight() {
		int maxChildHeight = 0;
		for (int i = 0; i < workerViewPager.getChildCount(); i++) {
			View view = workerViewPager.getChildAt(i);
			view.measure(
					View.MeasureSpec.makeMeasureSpec(0,
							View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0,
							View.MeasureSpec.UNSPECIFIED));
			int childHeight = view.getMeasuredHeight();
			if (childHeight > maxChildHeight) {
				maxChildHeight = childHeight;
			}
		}
		ViewGroup.LayoutParams layoutParams = workerViewPager.getLayoutParams();
		DetailWorkerAdapter detailWorkerAdapter = new DetailWorkerAdapter(getActivity(), new ArrayList<>(projectInfo.technicians), true);
		if(XzjUtils
				.setListViewHeightBasedOnChildren(detailWorkerAdapter)>maxChildHeight){
			maxChildHeight = XzjUtils
					.setListViewHeightBasedOnChildren(detailWorkerAdapter);
		}
		layoutParams.height = maxChildHeight+100;
		workerViewPager.setLayoutParams(layoutParams);
		workerViewPager.requestLayout();
	}
	private SafeAsyncTask<Boolean> getProjectDetailTaks;
	/**
	 * A non-null task field means a fetch is already running, so repeated calls do nothing;
	 * onFinally clears the field after success or failure so a later call can start a new fetch.
	 */
	private void getProjectDetailTask() {
		if (getProjectDetailTaks == null) {
			// The project id comes from the "id" argument, which ProjectListFragment sets when it
			// opens this screen.
			final String id = getArguments().getString("id");
			getProjectDetailTaks = new SafeAsyncTask<Boolean>() {
				@Override
				public Boolean call() throws Exception {
					// projectInfo is assigned here in the task's background work, and updateUI
					// reads it only from onSuccess.
					projectInfo = 
							ProjectInfoModel.sInstance.getProjectDetail(id);
					return true;
				}

				@Override
				protected void onException(Exception e)
						throws RuntimeException {
					// On failure updateUI is not called, so the views keep their layout defaults
					// and projectInfo keeps its earlier value.
					showMsg(e);
				}

				@Override
				public void onSuccess(Boolean profileUpdate) {
					updateUI();
				}

				@Override
				protected void onFinally() throws RuntimeException {
					hideProgress();
					getProjectDetailTaks = null;
				}
			};
			// Progress is shown before execute and hidden in onFinally.
			showProgress(getProjectDetailTaks, "查询详细信息", "请稍等");
			getProjectDetailTaks.execute();
		}
	}
	private PagerAdapter pagerAdapter;

	/**
	 * Two fixed tabs: index 0 is the technician list from projectInfo.technicians and index 1 is
	 * the reading view of the whole project. Titles come from tabTitlesRes in the same order, so
	 * the page count and titles stay aligned.
	 */
	private class WorkerSlidePagerAdapter extends FragmentStatePagerAdapter {
		private int[] tabTitlesRes = new int[] {R.string.xzj_project_worker_worker,R.string.xzj_project_xiangqing};
		public WorkerSlidePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment ;
			if(position == 0){
				fragment = new WorkListFragment();
				Bundle bundle = new Bundle();
				// The technicians are passed as a fixed list, together with the "source" argument
				// this fragment was opened with.
				bundle.putParcelableArrayList("worker_list", new ArrayList<>(projectInfo.technicians));
				bundle.putBoolean("isfixed_worker_list", true);
				
				bundle.putString("source", getArguments().getString("source"));
				
				fragment.setArguments(bundle);
			}else{
				Bundle bundle = new Bundle();
				bundle.putParcelable("projectinfo", projectInfo);
				fragment = new DetailReadingFragment();
				fragment.setArguments(bundle);
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return tabTitlesRes.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return getResources().getString(tabTitlesRes[position]);
		}

	}
	/**
	 * Otto calls this only while the fragment is registered, between onResume and onPause; any
	 * ProjectYuyueTime event sets the clickable background whatever the current tab or technician
	 * choice.
	 */
	@Subscribe
	public void onTimeShow(XzjBusEvent.ProjectYuyueTime event) {
		setYuyueResource();
	}

	public void setYuyueResource() {
		yuyue.setBackgroundResource(R.drawable.xzj_yuyue_click_bg);
	}
}
