/*
 * Shows a list of comments in a load-more list with a back button. onCreate injects dependencies.
 * onViewCreated reads the "id" argument into workId and wires the back and load-more listeners.
 * The loader from onCreateLoader fetches comments from ProjectInfoModel.sInstance and passes
 * workId only when isJishiApp is false. Each loaded list is wrapped in a CommentAdapter, and
 * onDestroyView detaches that adapter.
 */
package com.dorvivex.yh.ui.yuyueorder;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.InjectView;

import com.dorvivex.lib.Injector;
import com.dorvivex.lib.ui.ThrowableLoader;
import com.dorvivex.yh.R;
import com.dorvivex.yh.adapter.CommentAdapter;
import com.dorvivex.yh.adapter.XzjBaseAdapter;
import com.dorvivex.yh.model.CommentModel;
import com.dorvivex.yh.model.ProjectInfoModel;
import com.dorvivex.yh.pojo.CommentsForJishi;
import com.dorvivex.yh.ui.XzjListFragment;
import com.dorvivex.yh.widget.LoadMoreListView;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class CommentFragment extends XzjListFragment<CommentsForJishi> {

	@Inject
	protected CommentModel commentModel;
	@InjectView(R.id.xzj_comment_back)
	protected ImageView xzj_comment_back;
	private String workId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fills the @Inject field commentModel, which stays null until this call.
		Injector.inject(this);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		setEmptyText(R.string.xzj_comment_empty_order);

		// The cast assumes the layout's list view is a LoadMoreListView; any other list type
		// throws ClassCastException here.
		initLayout();
		((LoadMoreListView) getListView()).setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				loadMore();
			}
		});
	}

	private void initLayout() {
		// The fragment must be created with an arguments bundle, because getArguments returns null
		// otherwise and this line throws; a bundle without an "id" key leaves workId null.
		workId = getArguments().getString("id");
		// xzj_comment_back is set by the view injector, so this line throws NullPointerException
		// if the view has not been injected yet.
		xzj_comment_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		// Passing null as the parent means the root view's layout parameters are not resolved
		// against the container.
		return inflater.inflate(R.layout.xzj_fragment_comment, null);
	}

	protected int getErrorMessage(Exception exception) {
		// The same message is returned for every kind of exception.
		return R.string.error_order;
	}

	@Override
	protected XzjBaseAdapter<CommentsForJishi> createAdapter(
			List<CommentsForJishi> items) {
		return new CommentAdapter(getActivity(), items);
	}

	@Override
	public Loader<List<CommentsForJishi>> onCreateLoader(int id, Bundle args) {
		// A failed load returns the items shown when the loader was created (the loader's own)
		// instead of clearing the screen, and its error is shown.
		return new ThrowableLoader<List<CommentsForJishi>>(getActivity(),
				items) {
			@Override
			public List<CommentsForJishi> loadData() throws Exception {
				List<CommentsForJishi> commentsForJishi = null;
				// Once the fragment is detached from its activity, no model call is made and an
				// empty list comes back.
				if (getActivity() != null) {
					// 判断是否为集时客户端
					if (isJishiApp()) {
						// 如果是集时获取评论
						commentsForJishi = ProjectInfoModel.sInstance
								.getCommentsFormJishi();
					} else {
						// 不是集时获取评论列表
						commentsForJishi = ProjectInfoModel.sInstance
								.getCommentsForJishi(workId);
					}
				} else {
					commentsForJishi = Collections.emptyList();
				}
				return commentsForJishi;
			}
		};
	}

	@Override
	public void onDestroyView() {
		// Detaches the adapter from the list before the base class releases the view.
		setListAdapter(null);
		super.onDestroyView();
	}

}
