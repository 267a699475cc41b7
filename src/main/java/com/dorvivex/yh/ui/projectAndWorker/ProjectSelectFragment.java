/*
 * Lets the user choose projects from the cached list for a category, then moves the parent
 * ProjectAndWorkerFragment to its page 1 with a project filter set. Selection state lives in
 * ProjectSelectAdapter. List taps toggle one item and sync the select-all box, while the box and
 * its label call deSelectAll only when the box ends up checked. OK writes filter type 1 and the
 * adapter's selected id into ProjectInfoModel statics before switching pages.
 */
package com.dorvivex.yh.ui.projectAndWorker;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.dorvivex.lib.ui.ThrowableLoader;
import com.dorvivex.yh.R;
import com.dorvivex.yh.adapter.ProjectSelectAdapter;
import com.dorvivex.yh.adapter.XzjBaseAdapter;
import com.dorvivex.yh.model.ProjectInfoModel;
import com.dorvivex.yh.pojo.ProjectInfo;
import com.dorvivex.yh.ui.XzjListFragment;

import java.util.Collections;
import java.util.List;

public class ProjectSelectFragment extends XzjListFragment<ProjectInfo>{
	private ProjectSelectAdapter mAdapter;

	@InjectView(R.id.select_all) protected CheckBox mSelectAll;
	@InjectView(R.id.select_all_text) protected TextView select_all_text;
	@InjectView(R.id.ok) protected Button okButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		return inflater.inflate(R.layout.xzj_fragment_project_select, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mSelectAll.setChecked(true);
		setEmptyText(R.string.xzj_project_empty_order);
		 
		mSelectAll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// isChecked is the box state after this click has toggled it; unchecking leaves
				// the adapter as it is.
				boolean isChecked = ((CheckBox)v).isChecked();
				if(mAdapter!=null){
					if(isChecked){
						mAdapter.deSelectAll();
					}
				}
			}
		});
		select_all_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Here isChecked is the state before the label flips the box, so !isChecked means
				// the box is now checked; going from unchecked to checked calls deSelectAll.
				boolean isChecked = mSelectAll.isChecked();
				mSelectAll.setChecked(!isChecked);
				if(mAdapter!=null){
					if(!isChecked){
						mAdapter.deSelectAll();
					}
				}
			}
		});
		okButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ProjectInfoModel.globalWorkerFilterType = 1;
				ProjectInfoModel.globalWorkerSingleListFilter.project_id = mAdapter.getSelectProjectId();
				//去技师界面
				ProjectAndWorkerFragment  projectAndWorkerFragment =
						(ProjectAndWorkerFragment) getParentFragment();
				projectAndWorkerFragment.selectPage(1);
				
			}
		});
	}

	@Override
	protected int getErrorMessage(Exception exception) {
		return R.string.error_order;
	}

	@Override
	protected XzjBaseAdapter<ProjectInfo> createAdapter(List<ProjectInfo> items) {
		mAdapter =  new ProjectSelectAdapter(getActivity(), items);
		return mAdapter;
	}


	@Override
	public Loader<List<ProjectInfo>> onCreateLoader(int id, Bundle args) {
		// items is captured when the loader is created, so a failed cache read falls back to the
		// list held at that moment.
		final List<ProjectInfo> initialItems = items;
		return new ThrowableLoader<List<ProjectInfo>>(getActivity(), items) {

			@Override
			public List<ProjectInfo> loadData() throws Exception {
				List<ProjectInfo> infos = initialItems;
				try {
					if (getActivity() != null)
						infos = ProjectInfoModel.sInstance.getProjectInfosFromCache(getArguments().getString("category"));
					else
						infos = Collections.emptyList();
				} catch (Exception e) {
					// keep the previously loaded items
				}
				return infos;
			}
		};
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// After each toggle the select-all box shows whether the adapter reports every item
		// selected.
		mAdapter.toggleSelection(position);
		mSelectAll.setChecked(mAdapter.isSelectAll());
	}
}
