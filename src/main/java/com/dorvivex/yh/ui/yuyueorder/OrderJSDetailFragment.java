/*
 * Shows one appointment order passed in as a PayBackInfo and lets the user report three steps of
 * it: begin, on-the-way and in-progress. onViewCreated reads the order from the arguments, fills
 * the text fields once and draws the step track. Each step button posts its step through
 * OrderModel, and every successful post refetches the order, whose copy replaces paybackinfo and
 * redraws the status and the track. Two task fields keep at most one post and one fetch running at
 * a time, and fetchAgain queues one extra fetch when a refresh is asked for during another.
 */
package com.dorvivex.yh.ui.yuyueorder;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.dorvivex.lib.util.SafeAsyncTask;
import com.dorvivex.yh.R;
import com.dorvivex.yh.model.OrderModel;
import com.dorvivex.yh.pojo.PayBackInfo;
import com.dorvivex.yh.ui.XzjBaseFragment;
import com.dorvivex.yh.ui.misc.ChanhouLogFragment;
import com.dorvivex.yh.utils.TimeUtils;
import com.dorvivex.yh.utils.XzjUtils;
import com.dorvivex.yh.widget.RoundImageView;

public class OrderJSDetailFragment extends XzjBaseFragment implements View.OnClickListener{
	@InjectView(R.id.xzj_order_detail_name_number)
	protected TextView xzj_order_detail_name_number;
	@InjectView(R.id.xzj_order_detail_id)
	protected TextView xzj_order_detail_id;
	@InjectView(R.id.xzj_order_detail_stutes)
	protected TextView xzj_order_detail_stutes;
	@InjectView(R.id.xzj_order_detail_time)
	protected TextView xzj_order_detail_time;
	@InjectView(R.id.xzj_order_detail_address)
	protected TextView xzj_order_detail_address;
	@InjectView(R.id.detail_project_name)
	protected TextView detail_project_name;
	@InjectView(R.id.worker_name)
	protected TextView worker_name;
	@InjectView(R.id.worker_level)
	protected TextView worker_level;
	@InjectView(R.id.detail_cur_price)
	protected TextView detail_cur_price;
	@InjectView(R.id.detail_old_price)
	protected TextView detail_old_price;
	@InjectView(R.id.detail_cur_payvalue)
	protected TextView detail_cur_payvalue;
	@InjectView(R.id.detail_complete_time)
	protected TextView detail_complete_time;
	@InjectView(R.id.xzj_order_detail_coupon)
	protected TextView xzj_order_detail_coupon;
	@InjectView(R.id.xzj_order_back)
	protected ImageView xzj_order_back;
	@InjectView(R.id.order_icon)
	protected RoundImageView order_icon;
	
	@InjectView(R.id.xzj_time_point)
	protected ImageView xzj_time_point;
	@InjectView(R.id.xzj_time_poin_one)
	protected ImageView xzj_time_poin_one;
	@InjectView(R.id.xzj_time_point_two)
	protected ImageView xzj_time_point_two;
	@InjectView(R.id.xzj_time_progress_one_down)
	protected ImageView xzj_time_progress_one_down;
	@InjectView(R.id.xzj_time_progress_two_down)
	protected ImageView xzj_time_progress_two_down;
	@InjectView(R.id.xzj_time_progress_two_up)
	protected ImageView xzj_time_progress_two_up;
	@InjectView(R.id.xzj_time_progress_three_up)
	protected ImageView xzj_time_progress_three_up;
	
	
	@InjectView(R.id.xzj_progress_tv_one)
	protected TextView xzj_progress_tv_one;
	@InjectView(R.id.xzj_progress_tv_two)
	protected TextView xzj_progress_tv_two;
	@InjectView(R.id.xzj_progress_tv_three)
	protected TextView xzj_progress_tv_three;
	@InjectView(R.id.xzj_progress_time_tv_one)
	protected TextView xzj_progress_time_tv_one;
	@InjectView(R.id.xzj_progress_time_tv_two)
	protected TextView xzj_progress_time_tv_two;
	@InjectView(R.id.xzj_progress_time_tv_three)
	protected TextView xzj_progress_time_tv_three;
	@InjectView(R.id.xzj_progress_bt_one)
	protected Button xzj_progress_bt_one;
	@InjectView(R.id.xzj_progress_bt_two)
	protected TextView xzj_progress_bt_two;
	@InjectView(R.id.xzj_progress_bt_three)
	protected TextView xzj_progress_bt_three;
	/**
	 * Holds the current order copy. It is set from the arguments, then replaced by every fetched
	 * copy in UpdataUI, and the post and fetch tasks read order_no from it at the time they run.
	 */
	PayBackInfo paybackinfo;
	/**
	 * Non-null while a step post runs. A click in that time is dropped, not queued, and onFinally
	 * clears the field so that the next click can post.
	 */
	private SafeAsyncTask<String> progressSafeTask;
	/**
	 * Same guard for the refresh fetch. A refresh asked for while one is running is run once
	 * more after it (fetchAgain), since the running one may predate a step just posted.
	 */
	private SafeAsyncTask<PayBackInfo> lastSafeTask;
	/**
	 * Because this is a flag and not a count, several refresh requests made during one fetch
	 * collapse into a single extra fetch.
	 */
	private boolean fetchAgain;
	
	@Override
	public void onViewCreated(View rootView, Bundle savedInstanceState) {
		super.onViewCreated(rootView, savedInstanceState);
		// The arguments must hold a PayBackInfo under "item_position". initLayout dereferences it
		// at once, so a missing entry fails there with a NullPointerException.
		paybackinfo= (PayBackInfo) getArguments().getSerializable("item_position");
		initLayout();
	}

	private void initLayout() {
		xzj_order_detail_name_number.setText(paybackinfo.appointment_contact + " "
				+ paybackinfo.appointment_mobile);
		xzj_order_detail_id.setText("订单号：" +paybackinfo.order_no);
		xzj_order_detail_time.setText(TimeUtils.getStrTime1
				(paybackinfo.appointment_time));
		xzj_order_detail_address.setText(paybackinfo.appointment_address);
		detail_project_name.setText(paybackinfo.project_name);
		worker_name.setText(paybackinfo.technician_name);
		detail_cur_price.setText("￥" + paybackinfo.order_amount);
		detail_old_price.setText("原价：" + paybackinfo.order_origin_amount);
		detail_cur_payvalue.setText("￥" + paybackinfo.payment_amount);
		// TextUtils.isEmpty treats null and an empty string alike, so either one shows the
		// no-coupon label instead of an amount.
		if (TextUtils.isEmpty(paybackinfo.coupon_id)){
			xzj_order_detail_coupon.setText("未使用优惠券");
		}else {
			xzj_order_detail_coupon.setText("￥"+paybackinfo.coupon_amount);
		}
		detail_complete_time.setText(TimeUtils.getStrTime1(paybackinfo.payment_time));
		detail_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
		XzjUtils.projectListPicasso(paybackinfo.project_img, order_icon);
		// Order matters here. Listeners are attached before UpdataUI because setOnClickListener
		// makes a view clickable again, which would undo the setClickable(false) calls made while
		// drawing the track. The fetch comes last, so the passed-in state stays on screen until a
		// fresh copy arrives.
		orderState(paybackinfo.status);
		initOnclick();
		UpdataUI(paybackinfo);
		queryLastOrderdata();
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.xzj_fragment_js_order_detail, container,false);
	}
	/**
	 * Maps status codes "1" to "8" to their labels. Any other value, null included, leaves the
	 * label as it was, since equals is called on the constant and simply returns false.
	 */
	private void orderState(String state){
		if ("1".equals(state)) {
			xzj_order_detail_stutes.setText("待付款");
		} else if ("2".equals(state)) {
			xzj_order_detail_stutes.setText("已支付");
		} else if ("3".equals(state)) {
			xzj_order_detail_stutes.setText("进行中");
		} else if ("4".equals(state)) {
			xzj_order_detail_stutes.setText("过期订单");
		} else if ("5".equals(state)) {
			xzj_order_detail_stutes.setText("已取消");
		} else if ("6".equals(state)) {
			xzj_order_detail_stutes.setText("已完成");
		}else if ("7".equals(state)) {
			xzj_order_detail_stutes.setText("退款中");
		}else if ("8".equals(state)) {
			xzj_order_detail_stutes.setText("已退款");
		}
	}
	private void initOnclick() {
		xzj_order_back.setOnClickListener(this);
		xzj_progress_bt_one.setOnClickListener(this);
		xzj_progress_bt_two.setOnClickListener(this);
		xzj_progress_bt_three.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Each step button posts its own step name. Buttons for finished steps are already made
		// unclickable, so a repeat tap on a done step does not normally reach here.
		switch (v.getId()) {
		case R.id.xzj_order_back:
			onBackPressed();
			break;
		case R.id.xzj_progress_bt_one:
			postProgressdata(paybackinfo.order_no,"begin",paybackinfo.project_category);
			break;
		case R.id.xzj_progress_bt_two:
			postProgressdata(paybackinfo.order_no,"on-the-way",paybackinfo.project_category);
			break;
		case R.id.xzj_progress_bt_three:
			postProgressdata(paybackinfo.order_no,"in-progress",paybackinfo.project_category);
			break;

		default:
			break;
		}
	}
	/**
	 * The nested checks draw a step only if every earlier step has a timestamp. For example, with
	 * begin and in_progress set but on_the_way empty, only UpdateUI(1) runs. Each UpdateUI call
	 * repaints the whole track, so the last call, for the highest step reached, wins.
	 */
	private void UpdataUI(PayBackInfo payinfo){
		paybackinfo=payinfo;
		if (!TextUtils.isEmpty(paybackinfo.order_phase_begin)) {
			UpdateUI(1);
			if (!TextUtils.isEmpty(paybackinfo.order_phase_on_the_way)) {
				UpdateUI(2);
				if (!TextUtils.isEmpty(paybackinfo.order_phase_in_progress)) {
					UpdateUI(3);
				}
			}
		}
		// Statuses 1, 4, 5, 6, 7 and 8 lock all three buttons, so only "2", "3" or an unknown or
		// missing code leaves pending steps clickable. This check runs after the track is drawn,
		// so its backgrounds override the ones UpdateUI set.
		if ("1".equals(payinfo.status)||"4".equals(payinfo.status)||"5".equals(payinfo.status)
				||"6".equals(payinfo.status)||"7".equals(payinfo.status)||"8".equals(payinfo.status)){
			setBtnFalse();
		}
	}

	/**
	 * Turns clickability off and gives all three buttons the flat background. In this class only
	 * setOnClickListener, called once from initLayout, turns clickability back on.
	 */
	private void setBtnFalse() {
		xzj_progress_bt_one.setClickable(false);
		xzj_progress_bt_two.setClickable(false);
		xzj_progress_bt_three.setClickable(false);
		xzj_progress_bt_one.setBackgroundResource(R.drawable.xzj_home_dianliang_nomnal);
		xzj_progress_bt_two.setBackgroundResource(R.drawable.xzj_home_dianliang_nomnal);
		xzj_progress_bt_three.setBackgroundResource(R.drawable.xzj_home_dianliang_nomnal);
	}

	/**
	 * Fills the time label of each step up to stute from the matching phase timestamp. For
	 * example, stute 2 writes the first two labels, and any value outside 1 to 3 writes none.
	 */
	private void UpTime(int stute) {
		switch (stute) {
		case 1:
			xzj_progress_time_tv_one.setText
				(TimeUtils.getStrTime6(paybackinfo.order_phase_begin));
			break;
		case 2:
			xzj_progress_time_tv_one.setText
			(TimeUtils.getStrTime6(paybackinfo.order_phase_begin));
			xzj_progress_time_tv_two.setText
			(TimeUtils.getStrTime6(paybackinfo.order_phase_on_the_way));
			break;
		case 3:
			xzj_progress_time_tv_one.setText
			(TimeUtils.getStrTime6(paybackinfo.order_phase_begin));
			xzj_progress_time_tv_two.setText
			(TimeUtils.getStrTime6(paybackinfo.order_phase_on_the_way));
			xzj_progress_time_tv_three.setText
			(TimeUtils.getStrTime6(paybackinfo.order_phase_in_progress));
			break;

		default:
			break;
		}
	}
	/**
	 * stute is the count of steps reached, from 1 to 3. Each case sets every segment, dot, label
	 * color and time-label visibility, so the result does not depend on what was drawn before;
	 * clickability, however, is only ever turned off here. Reached steps get the first text color
	 * and the flat button background, and pending steps get the other color and the pressed
	 * background.
	 */
	private void UpdateUI(int stute) {
		UpTime(stute);
		switch (stute) {
		case 1:
			xzj_time_progress_one_down.setBackgroundResource(R.color.order_add_time);
			xzj_time_progress_two_up.setBackgroundResource(R.color.order_add_time);
			xzj_time_progress_two_down.setBackgroundResource(R.color.order_add_time);
			xzj_time_progress_three_up.setBackgroundResource(R.color.order_add_time);
			xzj_time_point.setBackgroundResource(R.drawable.xzj_order_progress);
			xzj_time_poin_one.setBackgroundResource(R.drawable.xzj_order_progress_un);
			xzj_time_point_two.setBackgroundResource(R.drawable.xzj_order_progress_un);
			xzj_progress_tv_one.setTextColor(Color.parseColor("#6fc005"));
			xzj_progress_tv_two.setTextColor(Color.parseColor("#838383"));
			xzj_progress_tv_three.setTextColor(Color.parseColor("#838383"));
			xzj_progress_time_tv_one.setVisibility(View.VISIBLE);
			xzj_progress_time_tv_two.setVisibility(View.INVISIBLE);
			xzj_progress_time_tv_three.setVisibility(View.INVISIBLE);
			xzj_progress_bt_one.setBackgroundResource(R.drawable.xzj_home_dianliang_nomnal);
			xzj_progress_bt_two.setBackgroundResource(R.drawable.xzj_home_dianliang_pressed);
			xzj_progress_bt_three.setBackgroundResource(R.drawable.xzj_home_dianliang_pressed);
			xzj_progress_bt_one.setClickable(false);
			break;
		case 2:
			// From step 2 on, the first link of the track (one_down and two_up) takes the progress
			// color. The second link (two_down and three_up) changes only at step 3.
			xzj_time_progress_one_down.setBackgroundResource(R.color.order_progress_text);
			xzj_time_progress_two_up.setBackgroundResource(R.color.order_progress_text);
			xzj_time_progress_two_down.setBackgroundResource(R.color.order_add_time);
			xzj_time_progress_three_up.setBackgroundResource(R.color.order_add_time);
			xzj_time_point.setBackgroundResource(R.drawable.xzj_order_progress);
			xzj_time_poin_one.setBackgroundResource(R.drawable.xzj_order_progress);
			xzj_time_point_two.setBackgroundResource(R.drawable.xzj_order_progress_un);
			xzj_progress_tv_one.setTextColor(Color.parseColor("#6fc005"));
			xzj_progress_tv_two.setTextColor(Color.parseColor("#6fc005"));
			xzj_progress_tv_three.setTextColor(Color.parseColor("#838383"));
			xzj_progress_time_tv_one.setVisibility(View.VISIBLE);
			xzj_progress_time_tv_two.setVisibility(View.VISIBLE);
			xzj_progress_time_tv_three.setVisibility(View.INVISIBLE);
			xzj_progress_bt_one.setBackgroundResource(R.drawable.xzj_home_dianliang_nomnal);
			xzj_progress_bt_two.setBackgroundResource(R.drawable.xzj_home_dianliang_nomnal);
			xzj_progress_bt_three.setBackgroundResource(R.drawable.xzj_home_dianliang_pressed);
			xzj_progress_bt_one.setClickable(false);
			xzj_progress_bt_two.setClickable(false);
			break;
		case 3:
			xzj_time_progress_one_down.setBackgroundResource(R.color.order_progress_text);
			xzj_time_progress_two_up.setBackgroundResource(R.color.order_progress_text);
			xzj_time_progress_two_down.setBackgroundResource(R.color.order_progress_text);
			xzj_time_progress_three_up.setBackgroundResource(R.color.order_progress_text);
			xzj_time_point.setBackgroundResource(R.drawable.xzj_order_progress);
			xzj_time_poin_one.setBackgroundResource(R.drawable.xzj_order_progress);
			xzj_time_point_two.setBackgroundResource(R.drawable.xzj_order_progress);
			xzj_progress_tv_one.setTextColor(Color.parseColor("#6fc005"));
			xzj_progress_tv_two.setTextColor(Color.parseColor("#6fc005"));
			xzj_progress_tv_three.setTextColor(Color.parseColor("#6fc005"));
			xzj_progress_time_tv_one.setVisibility(View.VISIBLE);
			xzj_progress_time_tv_two.setVisibility(View.VISIBLE);
			xzj_progress_time_tv_three.setVisibility(View.VISIBLE);
			xzj_progress_bt_one.setBackgroundResource(R.drawable.xzj_home_dianliang_nomnal);
			xzj_progress_bt_two.setBackgroundResource(R.drawable.xzj_home_dianliang_nomnal);
			xzj_progress_bt_three.setBackgroundResource(R.drawable.xzj_home_dianliang_nomnal);
			xzj_progress_bt_one.setClickable(false);
			xzj_progress_bt_two.setClickable(false);
			xzj_progress_bt_three.setClickable(false);
			break;

		default:
			break;
		}
	}
	private void postProgressdata(final String order_no,final String progress,final String cate){
		// The order number and step are final parameters captured by the task, so the post sends
		// the values as they were at the moment of the click.
		if (progressSafeTask == null) {
			progressSafeTask = new SafeAsyncTask<String>() {
				
				@Override
				public String call() throws Exception {
					return OrderModel.sInstance.postUpdataOrder(order_no,progress);
				}
				
				@Override
				protected void onException(Exception e) throws RuntimeException {
					showMsg(e);
				}
				
				@Override
				public void onSuccess(String authSuccess) {
					// The returned string is not inspected. Every step's success triggers a
					// refetch, so the track is redrawn from the fetched copy rather than set
					// locally.
					if ("begin".equals(progress)){
						queryLastOrderdata();
					}else if ("on-the-way".equals(progress)){
						queryLastOrderdata();
					}else if ("in-progress".equals(progress)){
						queryLastOrderdata();
						// Only after the in-progress step of an order whose project_category is
						// "1" does this open ChanhouLogFragment with the order's user_id. The
						// user_id is read from paybackinfo here, after the post, not at click
						// time.
						if ("1".equals(cate)){
							Bundle bundle =new Bundle();
							bundle.putString("user_id", paybackinfo.user_id);
							getXzjActivity().gotoSecondFragment(ChanhouLogFragment.class, bundle);
						}
					}
				}
	
				
				
				@Override
				protected void onFinally() throws RuntimeException {
					// Runs after both success and failure. Clearing the field is what lets the
					// next step be posted, and hideProgress closes what showProgress opened before
					// execute.
					hideProgress();
					progressSafeTask = null;
				}
			};
			showProgress(progressSafeTask, "提交中","请稍等");
			progressSafeTask.execute();
		}
	}
	/**
	 * Fetches the latest copy of this order by order_no and redraws the status text and the track.
	 * The price fields keep their first values.
	 */
	private void queryLastOrderdata(){
		// While a fetch is running, a new request is only flagged. For example, if a begin post
		// succeeds while the first fetch from initLayout is still out, onSuccess calls here and
		// fetchAgain is set; once the first fetch ends, a second one runs and draws step 1.
		if (lastSafeTask == null) {
			lastSafeTask = new SafeAsyncTask<PayBackInfo>() {
				
				@Override
				public PayBackInfo call() throws Exception {
					// order_no is read from paybackinfo when the task runs, so it comes from the
					// latest copy set by UpdataUI.
					return OrderModel.sInstance.getJishiOrder(paybackinfo.order_no);
				}
				
				@Override
				protected void onException(Exception e) throws RuntimeException {
					showMsg(e);
				}
				
				@Override
				public void onSuccess(PayBackInfo authSuccess) {
					// The status label is redrawn first; UpdataUI then replaces paybackinfo and
					// may lock the buttons for the new status.
					orderState(authSuccess.status);
					UpdataUI(authSuccess);
				}
	
				
				
				@Override
				protected void onFinally() throws RuntimeException {
					// The field must be cleared before the re-run. Otherwise queryLastOrderdata
					// would see a running task and only set fetchAgain again, and no second fetch
					// would start.
					lastSafeTask = null;
					if (fetchAgain) {
						fetchAgain = false;
						queryLastOrderdata();
					}
				}
			};
			lastSafeTask.execute();
		} else {
			fetchAgain = true;
		}
	}
}
