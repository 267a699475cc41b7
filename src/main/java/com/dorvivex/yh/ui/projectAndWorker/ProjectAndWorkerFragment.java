/*
 * Hosts a four-page ViewPager that switches between a project list (0), a worker list (1), a
 * SynthesizeFragment page (2) and a ProjectSelectFragment page (3), with two title tabs, a row of
 * worker filter buttons and a search bar above it. Filter clicks write sort settings into the
 * static ProjectInfoModel.globalWorkerSingleListFilter and globalWorkerFilterType, then
 * selectPage(1) makes the worker page refresh from them. mCurrentPagerIndex is the wanted page:
 * updateUI moves the pager there and repaints the tabs, filter highlights and arrow images from
 * that index plus the shared filter state. A submitted search stores the name in the same filter
 * and opens a separate WorkListFragment through the host activity.
 */
package com.dorvivex.yh.ui.projectAndWorker;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.dorvivex.yh.R;
import com.dorvivex.yh.model.ProjectInfoModel;
import com.dorvivex.yh.ui.XzjBaseFragment;
import com.dorvivex.yh.utils.XzjUtils;
import com.dorvivex.yh.widget.XzjSearchInput;

public class ProjectAndWorkerFragment extends XzjBaseFragment {
	
	/**
	 * Text color of the highlighted filter button; deFocusButton sets the others back to black.
	 */
	public static final int focusColor = Color.rgb(106, 159, 66);

	@InjectView(R.id.xzj_project_worker_viewpager)
	protected ViewPager xzj_project_worker_viewpager;
	@InjectView(R.id.button_project)
	protected TextView mProjectTitleBtn;
	@InjectView(R.id.button_worker)
	protected TextView mWorkerTitleBtn;
	
	@InjectView(R.id.buttons_worker_filter)
	protected View mFilterPanel;
	
	@InjectView(R.id.xzj_worker_filter_zonghe)
	protected Button mFilterZonghe;
	
	@InjectView(R.id.xzj_worker_filter_haping)
	protected Button mFilterHaoping;
	
	@InjectView(R.id.xzj_worker_filter_junjia)
	protected Button mFilterJunjia;
	
	@InjectView(R.id.xzj_worker_filter_jiedanshu)
	protected Button mFilterJiedanshu;
	
	@InjectView(R.id.xzj_worker_filter_xiangmu)
	protected Button mFilterXiangmu;
	
	@InjectView(R.id.search_button)
	protected ImageView mSearchButton;
	
	@InjectView(R.id.login_back)
	protected ImageView login_back;
	
	@InjectView(R.id.search_title_input)
	protected XzjSearchInput mSearchInput;
	
	@InjectView(R.id.search_cover)
	protected View mSearchCover;
	
	@InjectView(R.id.search_title_panel)
	protected View mSearchTitle;
	
	@InjectView(R.id.search_title_cancel)
	protected Button mSearchCancel;
	
	@InjectView(R.id.xzj_worker_filter_zonghe_ck)
	protected ImageView xzj_worker_filter_zonghe_ck;
	@InjectView(R.id.xzi_arrow_junjia_up)
	protected ImageView xzi_arrow_junjia_up;
	@InjectView(R.id.xzi_arrow_junjia_down)
	protected ImageView xzi_arrow_junjia_down;
	@InjectView(R.id.xzj_project_paixu)
	protected ImageView xzj_project_paixu;
	@InjectView(R.id.xzj_devider_view)
	protected View xzj_devider_view;
	@InjectView(R.id.xzj_devider_view_one)
	protected View xzj_devider_view_one;
	
	
	/**
	 * Page the UI should show: 0 project list, 1 worker list, 2 SynthesizeFragment, 3
	 * ProjectSelectFragment. updateUI compares it with the pager, and the page listener writes the
	 * pager's position back, so the two stay in step.
	 */
	private int mCurrentPagerIndex = 0;
	private PagerAdapter mPagerAdapter;
	/**
	 * Worker page fragment. getItem sets it when it builds page 1, and selectPage sets it again
	 * from the adapter.
	 */
	private WorkListFragment workerPage;
	
	/**
	 * True while the search cover and title bar are shown; each change is applied through
	 * updateSearchUI.
	 */
	public boolean showSearchPanel = false;
	
	/**
	 * Hides the search bar and cover but leaves the keyboard alone, whereas the in-fragment cancel
	 * paths also call hideKeyboard.
	 */
	public void cancelSearch() {
		showSearchPanel = false;
		updateSearchUI();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.xzj_fragment_project_worker, container, false);
	}
	
	/**
	 * While the bar is shown, the activity window uses SOFT_INPUT_ADJUST_NOTHING, so the keyboard
	 * overlays the layout instead of resizing it. Hiding the bar switches back to ADJUST_RESIZE.
	 */
	private void updateSearchUI(){
		if (showSearchPanel) {
			getXzjActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING); 
			mSearchCover.setVisibility(View.VISIBLE);
			mSearchTitle.setVisibility(View.VISIBLE);
		}else{
			getXzjActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			mSearchCover.setVisibility(View.GONE);
			mSearchTitle.setVisibility(View.GONE);
		}
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// Each new view starts with filter type 0. updateFilteTitle acts only on types 1 and 2, so
		// no worker filter button is highlighted on pages 0 and 1 until one is clicked.
		ProjectInfoModel.globalWorkerFilterType = 0;
		
		mSearchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					if (TextUtils.isEmpty(v.getText().toString())) {
						Toast.makeText(getActivity(),  "搜索内容不可以为空", Toast.LENGTH_SHORT).show();
						
					}else{
						showSearchPanel = false;
						updateSearchUI();
						XzjUtils.hideKeyboard(getActivity(), mSearchCancel);
						
						// The panel and keyboard are closed first; performSearch then clears the
						// input and opens the results screen.
						performSearch(v.getText().toString());
					}
					handled = true;
				}
				return handled;
			}
		});
		// Back pressed inside the search input closes the bar the same way as the cancel button
		// and a tap on the cover.
		mSearchInput.setRunnableForBackPressed(new Runnable() {
			@Override
			public void run() {
				showSearchPanel = false;
				updateSearchUI();
				XzjUtils.hideKeyboard(getActivity(), mSearchCancel);
			}
		});
		
		mSearchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			      showSearchPanel = true;
			      // Search belongs to the worker page, so the pager jumps to 1 and that page
			      // refreshes before the bar opens.
			      selectPage(1);
			      // Clears the project restriction from the shared filter for the coming search.
			      ProjectInfoModel.globalWorkerSingleListFilter.project_id=null;
			      updateSearchUI();
			      
			      // The keyboard is requested only if the input actually took focus; SHOW_IMPLICIT
			      // lets the system decline.
			      if (mSearchInput.requestFocus()) {
			    	  InputMethodManager imm = (InputMethodManager) getXzjActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.showSoftInput(mSearchInput, InputMethodManager.SHOW_IMPLICIT);
					 }
			}
		});
		mSearchCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSearchPanel = false;
				updateSearchUI();
				XzjUtils.hideKeyboard(getActivity(), mSearchCancel);
			}
		});
		mSearchCover.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSearchPanel = false;
				updateSearchUI();
				XzjUtils.hideKeyboard(getActivity(), mSearchCancel);
			}
		});
		
		// Each sort button clears the name and project restrictions, marks the filter as type 1,
		// and sets condition and sort before selectPage(1) refreshes the worker page; here the
		// condition is praise, descending.
		mFilterHaoping.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				  ProjectInfoModel.globalWorkerSingleListFilter.technician_name=null;
				  ProjectInfoModel.globalWorkerSingleListFilter.project_id=null;
				  ProjectInfoModel.globalWorkerFilterType = 1;
				  ProjectInfoModel.globalWorkerSingleListFilter.condition = "praise";
			      ProjectInfoModel.globalWorkerSingleListFilter.sort = "desc";
				  selectPage(1);
			}
		});
		
		login_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Hides the keyboard before leaving through onBackPressed.
				XzjUtils.hideKeyboard(getActivity(), login_back);
				onBackPressed();
				
			}
		});
		
		
		mFilterJunjia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				  ProjectInfoModel.globalWorkerSingleListFilter.technician_name=null;
				  ProjectInfoModel.globalWorkerSingleListFilter.project_id=null;
				  ProjectInfoModel.globalWorkerFilterType = 1;
				  // repeated clicks on the price filter toggle the sort order
				  if ("av_price".equalsIgnoreCase(ProjectInfoModel.globalWorkerSingleListFilter.condition)) {
				      if ("asc".equalsIgnoreCase(ProjectInfoModel.globalWorkerSingleListFilter.sort)) {
				    	  ProjectInfoModel.globalWorkerSingleListFilter.sort = "desc";
				      }else{
				    	  ProjectInfoModel.globalWorkerSingleListFilter.sort = "asc";
				      }
				  }else{
					  ProjectInfoModel.globalWorkerSingleListFilter.sort = "asc";
				  }
				  // The condition is written only after the check above, because the check needs
				  // the previous condition.
				  ProjectInfoModel.globalWorkerSingleListFilter.condition = "av_price";
				  selectPage(1);
			}
		});
		
		mFilterJiedanshu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				  ProjectInfoModel.globalWorkerSingleListFilter.technician_name=null;
				  ProjectInfoModel.globalWorkerSingleListFilter.project_id=null;
				  ProjectInfoModel.globalWorkerFilterType = 1;
				  // Order count, always descending; unlike the price button, repeated clicks do
				  // not toggle it.
				  ProjectInfoModel.globalWorkerSingleListFilter.condition = "order_num";
			      ProjectInfoModel.globalWorkerSingleListFilter.sort = "desc";
				  selectPage(1);
			}
		});
		
        // The child fragment manager makes the pages belong to this fragment;
        // FragmentStatePagerAdapter keeps the saved state of pages it destroys.
        mPagerAdapter = new ProjectAndWorkerFragment.Project2WorkerPagerAdapter(getChildFragmentManager());
        xzj_project_worker_viewpager.setAdapter(mPagerAdapter);
        xzj_project_worker_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Swipes and setCurrentItem both land here. Storing position before updateUI lets
				// updateUI find the pager already in place, so it does not call setCurrentItem
				// again.
				mCurrentPagerIndex = position;
				updateUI();
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
        
        mWorkerTitleBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				  // The tabs turn the dividers back on, because building page 2 or 3 in getItem
				  // hides them.
				  selectPage(1);
				  showDividers(true);
			}
		});
        
        mProjectTitleBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				  selectPage(0);
				  showDividers(true);
			}
		});
        
        mFilterZonghe.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				  // Zonghe opens page 2 without touching the shared filter; its highlight comes
				  // from the page index alone.
				  selectPage(2);
			}
		});
        mFilterXiangmu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the name is cleared before page 3; project_id is kept.
				ProjectInfoModel.globalWorkerSingleListFilter.technician_name=null;
				 selectPage(3);
			}
		});
        
		// First paint of the tabs, filter panel and highlights for index 0.
		updateUI();
	}
	
	/**
	 * An empty name clears technician_name; otherwise the name is trimmed, so " abc " becomes
	 * "abc". Requires this fragment to have arguments: category and source are read from them and
	 * passed on, with a fixed title, to a new WorkListFragment opened by gotoSecondFragment.
	 */
	private void performSearch(String name){
		if (TextUtils.isEmpty(name)) {
			ProjectInfoModel.globalWorkerSingleListFilter.technician_name=null;
		}else{
			ProjectInfoModel.globalWorkerSingleListFilter.technician_name=name.trim();
		}
		ProjectInfoModel.globalWorkerFilterType = 1;
		// The input is cleared so the bar starts empty the next time it opens.
		mSearchInput.setText("");
		
		Bundle bundle=getArguments();
		Bundle searchArgs = new Bundle();
		searchArgs.putString("title", "搜索结果");
		ProjectInfoModel.globalWorkerSingleListFilter.condition = "technicians";
		searchArgs.putString("category", bundle.getString("category"));
		searchArgs.putString("source", bundle.getString("source"));
		getXzjActivity().gotoSecondFragment(WorkListFragment.class, searchArgs);
	}
	
	/**
	 * Index 1 refreshes the worker list so it picks up the changed global filter. workerPage is
	 * taken from the adapter first: the page it holds, whether getItem built it or it came back
	 * with the saved state.
	 */
	public void selectPage(int index) {
		// Setting the index first lets updateUI see that it differs from the pager and move the
		// pager.
		mCurrentPagerIndex = index;
		updateUI();
		if (index == 1) {
	     workerPage = (WorkListFragment) mPagerAdapter.instantiateItem(xzj_project_worker_viewpager, 1);
	     workerPage.refresh();
		}
	}
	
	private void updateUI(){
		// setCurrentItem is called only when the pager shows another page; it triggers
		// onPageSelected, which runs updateUI again with matching indices. The filter panel is
		// then hidden only on page 0.
		int pagerIndex = xzj_project_worker_viewpager.getCurrentItem();
		if (mCurrentPagerIndex != pagerIndex) {
			xzj_project_worker_viewpager.setCurrentItem(mCurrentPagerIndex);
			mFilterPanel.setVisibility(View.VISIBLE);
		}
		mFilterPanel.setVisibility(mCurrentPagerIndex == 0 ? View.GONE : View.VISIBLE);
		updateTitleButton();
		updateFilteTitle();
	}
	
	private void focusButton(Button but){
		but.setTextColor(focusColor);
	}
	private void deFocusButton(Button but){
		but.setTextColor(Color.BLACK);
	}
	
	// maps a filter state to the arrow images to highlight
	private void focusButtonArrow(int statu){
		// States: 1 leaves every arrow unlit; 2 and 3 light the zonghe check (check vs check_one
		// drawable); 4 and 5 light the price up arrow; 6 and 7 light the price down arrow; 8 and 9
		// light the paixu image. Other values change nothing.
		switch (statu) {
		case 1:
			setFouceArrow(-1, false, false,false,false);
			break;
		case 2:
			setFouceArrow(1, false, false,false,false);
		    break;
		case 3:
			setFouceArrow(1, true, false,false,false);
			break;
		case 4:
			setFouceArrow(2,false,false,false,false);
			break;
		case 5:
			setFouceArrow(2,false,true,false,false);
			break;
		case 6:
			setFouceArrow(3,false,false,false,false);
			break;
		case 7:
			setFouceArrow(3,false,true,true,false);
			break;
		case 8:
			setFouceArrow(4,false,false,false,false);
			break;
		case 9:
			setFouceArrow(4,false,false,false,true);
			break;

		default:
			break;
		}
		
	}
	/**
	 * num picks the image to light with onFouceArrow, using the matching flag. The other three are
	 * reset with unLiveArrow, where the price up arrow always gets the uncheck drawable and the
	 * rest get uncheck_one. -1 resets all four.
	 */
	private void setFouceArrow(int num,boolean one,boolean two,boolean three,boolean four){
		switch (num) {
		case -1:
			unLiveArrow(xzj_worker_filter_zonghe_ck, false);
			unLiveArrow(xzi_arrow_junjia_up, true);
			unLiveArrow(xzi_arrow_junjia_down, false);
			unLiveArrow(xzj_project_paixu,false);
			break;
		case 1:
				onFouceArrow(xzj_worker_filter_zonghe_ck,one);
				unLiveArrow(xzi_arrow_junjia_up, true);
				unLiveArrow(xzi_arrow_junjia_down, false);
				unLiveArrow(xzj_project_paixu,false);
			break;
		case 2:
			onFouceArrow(xzi_arrow_junjia_up, two);
			unLiveArrow(xzj_worker_filter_zonghe_ck, false);
			unLiveArrow(xzi_arrow_junjia_down, false);
			unLiveArrow(xzj_project_paixu,false);
			
			break;
		case 3:
			onFouceArrow(xzi_arrow_junjia_down, three);
			unLiveArrow(xzi_arrow_junjia_up, true);
			unLiveArrow(xzj_worker_filter_zonghe_ck, false);
			unLiveArrow(xzj_project_paixu,false);
			break;
		case 4:
			onFouceArrow(xzj_project_paixu,four);
			unLiveArrow(xzi_arrow_junjia_up, true);
			unLiveArrow(xzi_arrow_junjia_down, false);
			unLiveArrow(xzj_worker_filter_zonghe_ck, false);
			break;

		default:
			break;
		}
		
	}
	/**
	 * true selects the check_one drawable, false selects check.
	 */
	private void onFouceArrow(ImageView xzj_arrow,boolean flag){
		if (flag) {
			xzj_arrow.setBackgroundResource(R.drawable.xzj_worker_select_zonghe_check_one);
		}else{
			xzj_arrow.setBackgroundResource(R.drawable.xzj_worker_select_zonghe_check);
		}
		
	}
	/**
	 * true selects the uncheck drawable, false selects uncheck_one.
	 */
	private void unLiveArrow(ImageView xzj_arrow,boolean upordown){
		if (upordown) {
			xzj_arrow.setBackgroundResource(R.drawable.xzj_worker_select_zonghe_uncheck);
		}else{
			xzj_arrow.setBackgroundResource(R.drawable.xzj_worker_select_zonghe_uncheck_one);
		}
	}
	
	/**
	 * Resets all five buttons to black and all arrows to state 1 first, so only the highlights
	 * chosen below remain.
	 */
	private void updateFilteTitle() {
		deFocusButton(mFilterZonghe);
		deFocusButton(mFilterHaoping);
		deFocusButton(mFilterJunjia);
		deFocusButton(mFilterJiedanshu);
		deFocusButton(mFilterXiangmu);
		focusButtonArrow(1);
		// Pages 2 and 3 are highlighted by index alone. On pages 0 and 1 the shared filter
		// decides: type 1 with a project_id lights Xiangmu, type 1 without one lights the button
		// matching the condition, and type 2 lights Zonghe. Example: type 1, condition av_price,
		// sort desc lights Junjia with arrow state 6; condition technicians lights nothing.
		if (mCurrentPagerIndex == 2 ) {
	    	  focusButton(mFilterZonghe);
	    	  focusButtonArrow(3);
		}else if (mCurrentPagerIndex == 3) {
			focusButton(mFilterXiangmu);
			focusButtonArrow(9);
		}else{
		if (ProjectInfoModel.globalWorkerFilterType == 1) {
			if (ProjectInfoModel.globalWorkerSingleListFilter.project_id != null) {
				focusButton(mFilterXiangmu);
				focusButtonArrow(8);
			}else{
		      if ("praise".equals(ProjectInfoModel.globalWorkerSingleListFilter.condition)) {
		    	  focusButton(mFilterHaoping);
			  }
			  if ("av_price".equals(ProjectInfoModel.globalWorkerSingleListFilter.condition)) {
				  focusButton(mFilterJunjia);
				  
				  if ("asc".equalsIgnoreCase(ProjectInfoModel.globalWorkerSingleListFilter.sort)) {
					  focusButtonArrow(5);
				  }else{
					  focusButtonArrow(6);
					  
				  }
	          }
			  if ("order_num".equals(ProjectInfoModel.globalWorkerSingleListFilter.condition)) {
				  focusButton(mFilterJiedanshu);
			   }
		}
		}
		if (ProjectInfoModel.globalWorkerFilterType == 2) {
			  focusButton(mFilterZonghe);
			  focusButtonArrow(2);
		  }
		}
		  
	}
	/**
	 * Page 0 marks the project tab and makes the search icon INVISIBLE, so it keeps its space;
	 * every other page marks the worker tab and shows the icon.
	 */
	private void updateTitleButton(){
		if (mCurrentPagerIndex == 0) {
			mProjectTitleBtn.setBackgroundResource(R.drawable.xzj_prioject_tab_left_pressed);
    		mWorkerTitleBtn.setBackgroundResource(R.drawable.xzj_prioject_tab_right_nomnal);
    		mProjectTitleBtn.setTextColor(Color.parseColor("#ffffff"));
            mWorkerTitleBtn.setTextColor(Color.parseColor("#6C9F42"));
		    mSearchButton.setVisibility(View.INVISIBLE);
		}else{
			mProjectTitleBtn.setBackgroundResource(R.drawable.xzj_prioject_tab_left_nomnal);
    		mWorkerTitleBtn.setBackgroundResource(R.drawable.xzj_prioject_tab_right_pressed);
    		mProjectTitleBtn.setTextColor(Color.parseColor("#6C9F42"));
            mWorkerTitleBtn.setTextColor(Color.parseColor("#ffffff"));
            mSearchButton.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Uses INVISIBLE rather than GONE, so hiding the dividers leaves the layout unchanged.
	 */
	private void showDividers(boolean show){
		if (show) {
			xzj_devider_view.setVisibility(View.VISIBLE);
			xzj_devider_view_one.setVisibility(View.VISIBLE);
		}else{
			xzj_devider_view.setVisibility(View.INVISIBLE);
			xzj_devider_view_one.setVisibility(View.INVISIBLE);
		}
		
	}
	
	/**
	 * From page 2 or 3 back returns to the worker page and the event is consumed. Pages 0 and 1
	 * defer to the base class.
	 */
	@Override
	public boolean handleBackPressedEvent() {
		boolean result = true;
		if (mCurrentPagerIndex >=2) {
			      mCurrentPagerIndex = 1;
			      // updateUI finds the pager still on 2 or 3 and moves it to 1.
			      updateUI();
		}else{
		  result = super.handleBackPressedEvent();
		}
		
		return result;
	}
	/**
	 * Builds a fresh fragment for a position when the pager needs one. Positions outside 0 to 3
	 * return null; getCount limits what the pager asks for.
	 */
	private class Project2WorkerPagerAdapter extends FragmentStatePagerAdapter {
		public Project2WorkerPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
        public CharSequence getPageTitle(int position) {
            return "";
        }

		@Override
		public Fragment getItem(int position) {
			 Fragment f = null;
			    switch (position) {
			    case 0:
			    	f = new ProjectListFragment();
			    	// Divider visibility is set whenever a page is built, and that page may be a
			    	// neighbour created ahead of time rather than the page being shown.
			    	showDividers(true);
			    	// Each page receives this fragment's arguments.
			    	f.setArguments(getArguments());
			    	
			        break;
			    case 1:
			    	// Stores a reference to the page; selectPage takes it from the adapter again.
			    	workerPage = new WorkListFragment();
			    	showDividers(true);
			        f = workerPage;
			        f.setArguments(getArguments());
			        break;
			    case 2:
			    	f = new SynthesizeFragment();
			    	showDividers(false);
			        f.setArguments(getArguments());
			        break;
			    case 3:
			    	showDividers(false);
			    	f = new ProjectSelectFragment();
			    	f.setArguments(getArguments());
			        break;
			    default:
			        break;
			    }
			    return f;
		}
		@Override
		public int getCount() {
			return 4;
		}
	}
}
