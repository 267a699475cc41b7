/*
 * Lists workers through the loader of XzjListFragment, and the argument bundle chooses where the
 * list comes from. The three sources are a ranking with the user's own entry first
 * ("is_top_list"), a fixed list passed in the arguments ("isfixed_worker_list"), or a category
 * query that can load further pages. createAdapter picks the adapter that matches the same mode.
 * Item clicks open a worker detail screen through HomeActivity, except in ranking mode, where
 * clicks do nothing. An optional title panel and a back button complete the screen.
 */
package com.dorvivex.yh.ui.projectAndWorker;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.dorvivex.lib.ui.ThrowableLoader;
import com.dorvivex.yh.R;
import com.dorvivex.yh.adapter.DetailWorkerAdapter;
import com.dorvivex.yh.adapter.TopListWorkerAdapter;
import com.dorvivex.yh.adapter.XzjBaseAdapter;
import com.dorvivex.yh.model.OrderModel;
import com.dorvivex.yh.model.ProjectInfoModel;
import com.dorvivex.yh.pojo.RankingList;
import com.dorvivex.yh.pojo.Worker;
import com.dorvivex.yh.ui.HomeActivity;
import com.dorvivex.yh.ui.XzjListFragment;
import com.dorvivex.yh.utils.XzjUtils;
import com.dorvivex.yh.widget.LoadMoreListView;

import java.util.Collections;
import java.util.List;

public class WorkListFragment extends XzjListFragment<Worker> {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Dereferences getArguments() directly, so this fragment needs an arguments bundle. The
		// flag read here drives getData, createAdapter and onListItemClick.
		mIsFixedData = getArguments().getBoolean("isfixed_worker_list");
		return inflater.inflate(R.layout.worker_item_list, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		mTitlePanel = view.findViewById(R.id.list_title);

		if (getArguments() != null) {
			handleTitle();
		}
		// The divider is always hidden on this screen.
		xzj_devider.setVisibility(View.GONE);
		setEmptyText(R.string.xzj_project_empty_worker);

		((LoadMoreListView) getListView())
				.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {

					@Override
					public void onLoadMore() {
						loadMore();
					}
				});
		
		// The back image calls onBackPressed.
		login_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	private boolean isHasTitle() {
		String titleStr = getArguments().getString("title");
		if (!TextUtils.isEmpty(titleStr)) {
			return true;
		}
		return false;
	}

	/**
	 * Shows the title panel only when a non-empty "title" is given. When "source" is set and is
	 * not "appoint", it clears appointment_time on the shared OrderModel.sGlobalYuyue. A missing
	 * or empty source leaves that value untouched.
	 */
	private void handleTitle() {
		Bundle bundle = getArguments();
		final String titleStr = bundle.getString("title");
		if (!TextUtils.isEmpty(titleStr)) {
			TextView titleView = (TextView) mTitlePanel
					.findViewById(R.id.title_tv);
			titleView.setText(titleStr);

			mTitlePanel.setVisibility(View.VISIBLE);
		}

		String source = bundle.getString("source");
		if (!TextUtils.isEmpty(source) && !"appoint".equals(source)) {
			OrderModel.sGlobalYuyue.appointment_time = "";
		}
	}

	private View mTitlePanel;

	private boolean mIsFixedData;

	private XzjBaseAdapter<Worker> mAdapter;

	@Override
	protected int getErrorMessage(Exception exception) {
		return R.string.error_order;
	}

	@Override
	protected XzjBaseAdapter<Worker> createAdapter(List<Worker> items) {
		// DetailWorkerAdapter also receives whether "source" equals "normal", and this fragment as
		// its owner.
		if (isShowTopList()) {
			mAdapter = new TopListWorkerAdapter(getActivity(), items);
		} else {
			mAdapter = new DetailWorkerAdapter(getActivity(), items,
					mIsFixedData, "normal".equals(getArguments().getString(
							"source")), this);
		}
		return mAdapter;
	}

	/**
	 * Returns false when there are no arguments or the key is absent.
	 */
	public boolean isShowTopList() {
		Bundle bundle = getArguments();
		return bundle != null ? bundle.getBoolean("is_top_list", false) : false;
	}

	@Override
	public Loader<List<Worker>> onCreateLoader(int id, final Bundle args) {
		// A failed load returns the items already on screen (the loader's own) instead of nothing.
		return new ThrowableLoader<List<Worker>>(getActivity(), items) {

			@Override
			public List<Worker> loadData() throws Exception {
				List<Worker> data;
				// When the fragment has no activity, the loader returns an empty list and skips
				// getData.
				if (getActivity() != null) {
					data = getData(args);
				} else {
					data = Collections.emptyList();
				}
				return data;
			}
		};
	}

	/**
	 * In ranking mode, the user's own entry is inserted at index 0 of the list returned by
	 * getWorkerTopList, so that list object itself is changed. In fixed mode,
	 * getParcelableArrayList returns null if "worker_list" is absent.
	 */
	public List<Worker> getData(Bundle args) {
		List<Worker> vals = null;
		if (isShowTopList()) {
			RankingList templist = ProjectInfoModel.sInstance
					.getWorkerTopList(getArguments().getString("category"));
			if (templist.myself != null) {
				templist.list.add(0, templist.myself);
			}
			vals = templist.list;
		} else if (mIsFixedData) {
			vals = getArguments().getParcelableArrayList("worker_list");
		} else {
			// The loader args carry the "load_more" flag. Null args count as a first-page load.
			boolean loadMore = args != null
					&& args.getBoolean("load_more");
			vals = ProjectInfoModel.sInstance.getWorkers(
					getArguments().getString("category"), loadMore);
		}
		return vals;
	}

	@Override
	protected void configureList(Activity activity, ListView listView) {
		super.configureList(activity, listView);
	}

	@Override
	public void onDestroyView() {
		// The adapter is detached before super.onDestroyView, so the list no longer references it
		// once the view is gone.
		setListAdapter(null);
		mAdapter = null;
		super.onDestroyView();
	}

	@InjectView(R.id.login_back)
	protected ImageView login_back;
	
	@InjectView(R.id.xzj_devider)
	protected View xzj_devider;

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Ranking rows are not clickable targets.
		if (!isShowTopList()) {
			if (!mIsFixedData) {
				// The detail screen receives only the "category" value from this fragment's
				// arguments, plus the clicked worker's id and the current "source".
				Bundle bundle = XzjUtils.copyOneAttribute(getArguments(),
						"category");
				bundle.putString("id", ((Worker) getListAdapter().getItem(
						position)).id);
				bundle.putString("source", getArguments().getString("source"));
				((HomeActivity) getActivity()).gotoSecondFragment(
						WorkerDetailFragment.class, bundle);
			} else {
				// Fixed-list rows open SampleWorkerFragment with only the worker id. Both branches
				// require the host activity to be a HomeActivity.
				Bundle bundle = new Bundle();
				bundle.putString("id", ((Worker) getListAdapter().getItem(
						position)).id);
				((HomeActivity) getActivity()).gotoSecondFragment(
						SampleWorkerFragment.class, bundle);
			}
		}
	}

}
