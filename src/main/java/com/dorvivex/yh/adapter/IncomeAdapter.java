/*
 * Binds each income record to a list row, showing a label chosen from the record's type code, the
 * amount prefixed with the yuan sign, the order number and a formatted creation time. Rows reuse
 * inflated views through a holder stored as the view tag. Items come from the base adapter's
 * getItem after the constructor hands the list to setItems.
 */
package com.dorvivex.yh.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvivex.yh.R;
import com.dorvivex.yh.pojo.Income;
import com.dorvivex.yh.utils.TimeUtils;

import java.util.List;

/**
 * 收入明细适配器
 * 
 */

public class IncomeAdapter extends XzjBaseAdapter<Income> {
	private Context context;
	private List<Income> lists;

	public IncomeAdapter(Context context, List<Income> lists) {
		this.context = context;
		this.lists = lists;
		setItems(lists);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHorder viewHorder = null;
		// A null convertView means there is nothing to recycle, so the row layout is inflated and
		// its four text views are looked up once; the holder kept as the tag lets later reuses
		// skip findViewById.
		if (convertView == null) {
			viewHorder = new ViewHorder();
			convertView = View.inflate(context, R.layout.xzj_income_list_item,
					null);
			viewHorder.xzj_resion_name = (TextView) convertView
					.findViewById(R.id.xzj_resion_name);
			viewHorder.xzj_income_stute = (TextView) convertView
					.findViewById(R.id.xzj_income_stute);
			viewHorder.xzj_order_no = (TextView) convertView
					.findViewById(R.id.xzj_order_no);
			viewHorder.xzj_income_time = (TextView) convertView
					.findViewById(R.id.xzj_income_time);
			convertView.setTag(viewHorder);
		} else {
			viewHorder = (ViewHorder) convertView.getTag();
		}
		Income income = getItem(position);
		// The amount's default colour is set before the type check so that a recycled row never
		// keeps the other colour left by a previous item; types 1, 5, 6, 8 and 9 then switch it to
		// the second colour.
		viewHorder.xzj_income_stute.setTextColor(Color.parseColor("#6fc005"));
		if ("1".equals(income.type)) {
			viewHorder.xzj_resion_name.setText("券后收入");
			viewHorder.xzj_income_stute.setTextColor(Color.parseColor("#d12432"));
		} else if ("2".equals(income.type)) {
			viewHorder.xzj_resion_name.setText("物品扣款");
		} else if ("3".equals(income.type)) {
			viewHorder.xzj_resion_name.setText("优惠券扣款");
		} else if ("4".equals(income.type)) {
			viewHorder.xzj_resion_name.setText("投诉扣款");
		} else if ("5".equals(income.type)) {
			viewHorder.xzj_resion_name.setText("公司奖励");
			viewHorder.xzj_income_stute.setTextColor(Color.parseColor("#d12432"));
		} else if ("6".equals(income.type)) {
			viewHorder.xzj_resion_name.setText("提前半小时以上取消订单收入");
			viewHorder.xzj_income_stute.setTextColor(Color.parseColor("#d12432"));
		} else if ("7".equals(income.type)) {
			viewHorder.xzj_resion_name.setText("单项物品扣款");
		}else if ("8".equals(income.type)) {
			viewHorder.xzj_resion_name.setText("提前半小时内取消订单收入");
			viewHorder.xzj_income_stute.setTextColor(Color.parseColor("#d12432"));
		}else if ("9".equals(income.type)) {
			viewHorder.xzj_resion_name.setText("订单收入");
			viewHorder.xzj_income_stute.setTextColor(Color.parseColor("#d12432"));
		}
		
		// The amount is shown as stored, with only the currency sign prepended, and the time
		// string comes from TimeUtils.getStrTime8 applied to create_time.
		viewHorder.xzj_income_stute.setText("￥" + income.money);
		viewHorder.xzj_order_no.setText(income.order_no);
		viewHorder.xzj_income_time.setText(TimeUtils
				.getStrTime8(income.create_time));

		return convertView;
	}

	public final class ViewHorder {
		TextView xzj_resion_name;
		TextView xzj_income_stute;
		TextView xzj_order_no;
		TextView xzj_income_time;
	}
}
