/*
 * Lists projects in one of two modes chosen by the "isfixed_project_list" argument. Fixed mode
 * shows the list passed in "project_list"; otherwise the projects for the "category" argument are
 * fetched from ProjectInfoModel. The mode decides the adapter's extra settings and where a tap
 * leads: fetched projects open ProjectDetailFragment with category, id and source, and fixed ones
 * open SampleProjectFragment with only the id. Loading runs through a ThrowableLoader that calls
 * getData.
 */
package com.dorvivex.yh.ui.projectAndWorker;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dorvivex.lib.ui.ThrowableLoader;
import com.dorvivex.yh.R;
import com.dorvivex.yh.adapter.ProjectAdapter;
import com.dorvivex.yh.adapter.XzjBaseAdapter;
import com.dorvivex.yh.model.ProjectInfoModel;
import com.dorvivex.yh.pojo.ProjectInfo;
import com.dorvivex.yh.ui.HomeActivity;
import com.dorvivex.yh.ui.XzjListFragment;
import com.dorvivex.yh.utils.XzjUtils;

import java.util.Collections;
import java.util.List;

public class ProjectListFragment extends XzjListFragment<ProjectInfo> {

	private ProjectAdapter mAdapter;
	private boolean mIsFixedData;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The mode must be set before createAdapter and getData read it; a missing key reads as
		// false, which selects the fetched mode.
		mIsFixedData = getArguments().getBoolean("isfixed_project_list");
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setEmptyText(R.string.xzj_project_empty_order);
	}

	@Override
	protected int getErrorMessage(Exception exception) {
		return R.string.error_order;
	}

	@Override
	protected XzjBaseAdapter<ProjectInfo> createAdapter(List<ProjectInfo> items) {
		if(!mIsFixedData)
			mAdapter =  new ProjectAdapter(getActivity(), items,mIsFixedData);
		else {
			// In fixed mode the adapter also gets the "worker_level" argument, whether "source"
			// equals "normal", and this fragment.
			mAdapter =  new ProjectAdapter(getActivity(), items,mIsFixedData,getArguments().getString("worker_level"), "normal".equals(getArguments().getString("source")),this);
		}
		return mAdapter;
	}


	@Override
	public Loader<List<ProjectInfo>> onCreateLoader(int id, Bundle args) {
		return new ThrowableLoader<List<ProjectInfo>>(getActivity(), items) {

			@Override
			public List<ProjectInfo> loadData() throws Exception {
				// On failure the loader returns the previously loaded items and keeps the error.
				// Without an activity, an empty list is returned.
				List<ProjectInfo> infos;
				if (getActivity() != null)
					infos = getData();
				else
					infos = Collections.emptyList();
				return infos;
			}
		};
	}
	public List<ProjectInfo> getData(){
		List<ProjectInfo> infos;
		if(mIsFixedData){
			// assert has no effect unless assertions are enabled, so a missing list is returned as
			// null.
			infos = getArguments().getParcelableArrayList("project_list");
			assert(infos!=null);
		}else{
			infos = ProjectInfoModel.sInstance.getProjectInfos(getArguments().getString("category"));
		}
		return infos;
	}
	


	@Override
	protected void configureList(Activity activity, ListView listView) {
		super.configureList(activity, listView);
	}

	@Override
	public void onDestroyView() {
		// The adapter is detached before the base class tears the view down.
		setListAdapter(null);
		super.onDestroyView();
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		if (!mIsFixedData){
			// The bundle starts with only "category" copied from this fragment's arguments; id and
			// source are added to it.
			Bundle bundle = XzjUtils.copyOneAttribute(getArguments(), "category");
			bundle.putString("id", ((ProjectInfo) getListAdapter().getItem(position)).id);
			
			bundle.putString("source", getArguments().getString("source"));
			((HomeActivity)getActivity()).gotoSecondFragment(ProjectDetailFragment.class, bundle);;
		}
		else{
			Bundle bundle = new Bundle();
			bundle.putString("id", ((ProjectInfo) getListAdapter().getItem(position)).id);
			((HomeActivity)getActivity()).gotoSecondFragment(SampleProjectFragment.class, bundle);;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
