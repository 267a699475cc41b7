/*
 * Lists projects in one of two layouts picked by the isFixedData flag: the fixed layout shows a
 * round image, a detail section and a price that depends on the level string, while the other
 * shows a plain image, the primary cost and an underline. Each row's select button records its
 * position as the single highlighted row, copies the project id and name into the shared
 * OrderModel.sGlobalYuyue object and redraws the list. When that object's appointment_time is set,
 * it also asks the parent WorkerDetailFragment to refresh.
 */
package com.dorvivex.yh.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvivex.yh.R;
import com.dorvivex.yh.model.OrderModel;
import com.dorvivex.yh.pojo.ProjectInfo;
import com.dorvivex.yh.ui.projectAndWorker.WorkerDetailFragment;
import com.dorvivex.yh.utils.XzjUtils;
import com.dorvivex.yh.widget.RoundImageView;

import java.util.List;

/**
 * 项目列表适配器
 * 
 */

public class ProjectAdapter extends XzjBaseAdapter<ProjectInfo> {
	private Context context;
	/**
	 * True selects the fixed layout and its level-based price; it is set once, in a constructor.
	 */
	private boolean mIsFixedData;
	/**
	 * Level code compared with "1" and "2" to pick the price field; it stays null with the
	 * three-argument constructor, which in fixed mode means no price is shown.
	 */
	private String tean_level;
	private boolean mSource = true;
	// 记录被选中的item 的index
	int selectedIndex = -1;
	/**
	 * Set only by the six-argument constructor; its parent fragment must be a WorkerDetailFragment
	 * because isHasAppiontTime casts it.
	 */
	private Fragment fragment;
	// 用于点击选择项目
	private boolean mIsSelectItem = false;

	public ProjectAdapter(Context context, List<ProjectInfo> lists,
			boolean isFixedData) {
		this.context = context;
		setItems(lists);
		mIsFixedData = isFixedData;
	}

	public ProjectAdapter(Context context, List<ProjectInfo> list,
			boolean isFixedData, String tean_level, boolean source, Fragment f) {
		this.context = context;
		setItems(list);
		this.mSource = source;
		mIsFixedData = isFixedData;
		this.tean_level = tean_level;
		fragment = f;
	}

	// 添加记录被选择index的方法
	public void setSelectedIndex(int ind) {
		// Only the stored position changes, so callers must refresh the list themselves for the
		// highlight to move; the position is not adjusted when items are later added or removed.
		selectedIndex = ind;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHorder viewHorder = null;
		if (convertView == null) {
			viewHorder = new ViewHorder();
			convertView = View.inflate(context,
					R.layout.xzj_fragment_project_list_item, null);
			viewHorder.xzj_project_list_iv = (ImageView) convertView
					.findViewById(R.id.xzj_project_list_iv);
			viewHorder.xzj_project_list_title = (TextView) convertView
					.findViewById(R.id.xzj_project_list_title);
			viewHorder.xzj_project_underline = convertView
					.findViewById(R.id.xzj_project_underline);
			viewHorder.xzj_project_list_price = (TextView) convertView
					.findViewById(R.id.xzj_project_list_price);
			viewHorder.xzj_project_list_content = (TextView) convertView
					.findViewById(R.id.xzj_project_list_content);
			viewHorder.xzj_project_list_modle = (TextView) convertView
					.findViewById(R.id.xzj_project_list_modle);
			viewHorder.project_list_detail_visible = (LinearLayout) convertView
					.findViewById(R.id.project_list_detail_visible);
			viewHorder.xzj_project_list_select = (Button) convertView
					.findViewById(R.id.xzj_project_list_select);
			viewHorder.xzj_order_item_content_iv = (RoundImageView) convertView
					.findViewById(R.id.xzj_order_item_content_iv);
			convertView.setTag(viewHorder);
		} else {
			viewHorder = (ViewHorder) convertView.getTag();
		}

		final ProjectInfo p = getItem(position);
		// A new listener is attached on every bind and captures this call's position and item, so
		// a recycled button acts for the row it now shows.
		viewHorder.xzj_project_list_select.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setSelectedIndex(position);
				// Writing into the static object makes this choice visible to the rest of the
				// order flow; notifyDataSetChanged then rebinds rows so the old highlight clears
				// and the new one appears.
				OrderModel.sGlobalYuyue.project_id = p.id;
				OrderModel.sGlobalYuyue.project_name = p.project_name;
				notifyDataSetChanged();
				isHasAppiontTime();
			}
		});
		// Both branches set a background so a recycled row never keeps another row's highlight;
		// while selectedIndex is -1, no row matches.
		if (selectedIndex == position) {
			viewHorder.xzj_project_list_select
					.setBackgroundResource(R.drawable.xzj_yuyue_select_detail_select);
		} else {
			viewHorder.xzj_project_list_select
					.setBackgroundResource(R.drawable.xzj_yuyue_select_detail_unselect);
		}

		// Only one of the two image views is visible in each mode, and both modes load project_img
		// through XzjUtils.projectPicasso.
		if (!mIsFixedData) {
			viewHorder.xzj_order_item_content_iv.setVisibility(View.GONE);
			viewHorder.xzj_project_list_iv.setVisibility(View.VISIBLE);
			XzjUtils.projectPicasso(p.project_img, viewHorder.xzj_project_list_iv);
		} else {
			viewHorder.xzj_project_list_iv.setVisibility(View.GONE);
			viewHorder.xzj_order_item_content_iv.setVisibility(View.VISIBLE);
			XzjUtils.projectPicasso(p.project_img,viewHorder.xzj_order_item_content_iv);
		}

		viewHorder.xzj_project_list_title.setText(p.project_name);
		// In fixed mode the price depends on the level: "1" uses primary_cost, "2" uses
		// middle_price, and any other level shows no price. The price is cleared first, so a
		// recycled row never keeps the previous project's price.
		viewHorder.xzj_project_list_price.setText("");
		if (mIsFixedData) {
			if ("1".equals(tean_level)) {
				if (!TextUtils.isEmpty(p.primary_cost)) {
					viewHorder.xzj_project_list_price.setText(XzjUtils
							.getPriceForUI(p.primary_cost));
				}
			} else if ("2".equals(tean_level)) {
				if (!TextUtils.isEmpty(p.middle_price)) {
					viewHorder.xzj_project_list_price.setText(XzjUtils
							.getPriceForUI(p.middle_price));
				}
			}
		} else {
			// Outside fixed mode the level is ignored, and primary_cost is shown whenever it is
			// not empty.
			if (!TextUtils.isEmpty(p.primary_cost)) {
				viewHorder.xzj_project_list_price.setText(XzjUtils
						.getPriceForUI(p.primary_cost));
			}
		}
		if (TextUtils.isEmpty(p.operation_posture)) {
			viewHorder.xzj_project_list_modle.setVisibility(View.GONE);
		} else {
			viewHorder.xzj_project_list_modle.setVisibility(View.VISIBLE);
			viewHorder.xzj_project_list_modle.setText(p.operation_posture);
		}

		viewHorder.xzj_project_list_content.setText(p.effect);
		// The detail section and the underline are toggled in opposite directions, so each mode
		// shows exactly one of them.
		viewHorder.project_list_detail_visible
				.setVisibility(mIsFixedData ? View.VISIBLE : View.GONE);
		viewHorder.xzj_project_underline
				.setVisibility(mIsFixedData ? View.GONE : View.VISIBLE);
		return convertView;
	}

	// 已有预约时间时，通知父Fragment更新预约信息
	private void isHasAppiontTime() {
		// Runs only when a time is already chosen and the adapter has a fragment (the
		// six-argument constructor's, inside a WorkerDetailFragment); the three-argument
		// constructor gives none.
		if (fragment != null && !TextUtils.isEmpty(OrderModel.sGlobalYuyue.appointment_time)) {
			WorkerDetailFragment mFragment = (WorkerDetailFragment) fragment
					.getParentFragment();
			mFragment.setYuyueResource();
		}
	}

	public final class ViewHorder {
		ImageView xzj_project_list_iv; // 商品图片
		TextView xzj_project_list_title; // 标题
		TextView xzj_project_list_price; // 商品价格
		TextView xzj_project_list_content; // 商品 详细内容
		TextView xzj_project_list_modle; // 商品 操作手法模式
		LinearLayout project_list_detail_visible; // 商品排期选中页面显示布局
		RoundImageView xzj_order_item_content_iv; // 订单图片
		Button xzj_project_list_select; // 更多页面 排期选中按钮
		View xzj_project_underline; // 分割线
	}
}
