package com.dorvivex.yh.ui.yuyueorder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.dorvivex.lib.Injector;
import com.dorvivex.lib.util.SafeAsyncTask;
import com.dorvivex.yh.R;
import com.dorvivex.yh.model.PayModel;
import com.dorvivex.yh.pojo.CouponInfo;
import com.dorvivex.yh.pojo.PayBackInfo;
import com.dorvivex.yh.ui.HomeActivity;
import com.dorvivex.yh.ui.XzjBaseFragment;
import com.dorvivex.yh.ui.misc.CouponFragment;
import com.dorvivex.yh.utils.TimeUtils;

import java.math.BigDecimal;

import javax.inject.Inject;

import stub.pay.PaymentActivity;

/**
 * Pays one order: opened with "work_appoint" (the order; pay_modle "1" right after booking, "2"
 * for an unpaid order from the orders screens). Shows the order, lets the user pick a coupon in
 * CouponFragment (selection mode; the pick comes back as a CouponInfo on the bus), shows the
 * amount left to pay, records order and coupon on the server and starts the payment service for
 * request code 10 (XzjBaseActivity hands that result to this fragment). Paid: back to the orders
 * tab; not paid: the order stays unpaid and the screen says so.
 */
public class ConfirmOrderFragment extends XzjBaseFragment implements View.OnClickListener {

	/** Request code of the payment screen; XzjBaseActivity forwards it to this fragment. */
	private static final int REQ_CODE_PAY = 10;

	@Inject
	protected Bus bus;

	private PayBackInfo mOrder;
	/** The chosen coupon, null for none. */
	private CouponInfo mCoupon;
	/** What the last payment attempt left on screen, null before any. */
	private String mPayState;
	private SafeAsyncTask<PayBackInfo> mPayTask;

	private TextView xzj_confirm_order_coupon_tv;
	private TextView xzj_confirm_order_pay_amount;
	private TextView xzj_confirm_order_state;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Injector.inject(this);
		// The arguments must hold "work_appoint"; without it mOrder is null and onViewCreated
		// fails.
		mOrder = (PayBackInfo) getArguments().getSerializable("work_appoint");
		// Registered for the whole life of the fragment: CouponFragment posts its pick while this
		// fragment is still in the back stack.
		bus.register(this);
	}

	@Override
	public void onDestroy() {
		// Pairs with the register in onCreate; after this no coupon pick reaches the fragment.
		bus.unregister(this);
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.xzj_fragment_confirm_order, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		((TextView) view.findViewById(R.id.xzj_confirm_order_title))
				.setText("2".equals(mOrder.pay_modle) ? "订单支付" : "确认订单");
		((TextView) view.findViewById(R.id.xzj_confirm_order_no)).setText("订单号：" + mOrder.order_no);
		((TextView) view.findViewById(R.id.xzj_confirm_order_project)).setText(mOrder.project_name);
		((TextView) view.findViewById(R.id.xzj_confirm_order_worker)).setText(mOrder.technician_name
				+ ("1".equals(mOrder.technician_level) ? "（初级）" : "（中级）"));
		((TextView) view.findViewById(R.id.xzj_confirm_order_time))
				.setText(TimeUtils.getStrTime1(mOrder.appointment_time));
		((TextView) view.findViewById(R.id.xzj_confirm_order_address)).setText(mOrder.appointment_address);
		((TextView) view.findViewById(R.id.xzj_confirm_order_contact))
				.setText(mOrder.appointment_contact + " " + mOrder.appointment_mobile);
		((TextView) view.findViewById(R.id.xzj_confirm_order_price)).setText("￥" + mOrder.order_amount);
		xzj_confirm_order_coupon_tv = (TextView) view.findViewById(R.id.xzj_confirm_order_coupon_tv);
		xzj_confirm_order_pay_amount = (TextView) view.findViewById(R.id.xzj_confirm_order_pay_amount);
		xzj_confirm_order_state = (TextView) view.findViewById(R.id.xzj_confirm_order_state);
		view.findViewById(R.id.xzj_confirm_order_back).setOnClickListener(this);
		view.findViewById(R.id.xzj_confirm_order_coupon_rl).setOnClickListener(this);
		view.findViewById(R.id.xzj_confirm_order_pay_bt).setOnClickListener(this);
		// Also reapplies the chosen coupon and the pay state when the view is rebuilt on return
		// from CouponFragment.
		updateAmount();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xzj_confirm_order_back:
			onBackPressed();
			break;
		case R.id.xzj_confirm_order_coupon_rl:
			chooseCoupon();
			break;
		case R.id.xzj_confirm_order_pay_bt:
			pay();
			break;
		default:
			break;
		}
	}

	private void chooseCoupon() {
		Bundle bundle = new Bundle();
		// The current coupon is passed on as well, so CouponFragment can start from it.
		bundle.putBoolean("coupon_where", true);
		bundle.putString("coupon_type", mOrder.project_category);
		bundle.putString("order_amount", mOrder.order_amount);
		if (mCoupon != null) {
			bundle.putSerializable("coupon_info", mCoupon);
		}
		getXzjActivity().gotoSecondFragment(CouponFragment.class, bundle);
	}

	/** CouponFragment's pick: select "-1" means the user took the coupon back. */
	@Subscribe
	public void onCouponSelected(CouponInfo coupon) {
		mCoupon = "-1".equals(coupon.select) ? null : coupon;
		// The pick can arrive while this fragment's view is gone in the back stack; onViewCreated
		// then shows it through updateAmount.
		if (getView() != null) {
			updateAmount();
		}
	}

	private void updateAmount() {
		xzj_confirm_order_coupon_tv.setText(mCoupon == null ? "未使用优惠券" : "-￥" + mCoupon.price);
		xzj_confirm_order_pay_amount.setText("￥" + getPayAmount());
		xzj_confirm_order_state.setText(mPayState == null ? "" : mPayState);
		xzj_confirm_order_state.setVisibility(mPayState == null ? View.GONE : View.VISIBLE);
	}

	/** The order's amount less the coupon, e.g. 200 with a 20 coupon gives "180". */
	private String getPayAmount() {
		// An empty amount is not parsed, since new BigDecimal throws on it; the coupon price must
		// be a decimal string. The larger scale is kept: "200.00" less "20" gives "180.00".
		if (mCoupon == null || TextUtils.isEmpty(mOrder.order_amount)) {
			return mOrder.order_amount;
		}
		return new BigDecimal(mOrder.order_amount).subtract(new BigDecimal(mCoupon.price)).toPlainString();
	}

	private void pay() {
		// mPayTask is set while a submission runs, so repeated taps send only one; onFinally
		// clears it.
		if (mPayTask == null) {
			// Taken before the task starts, so a coupon change during the request does not alter
			// what is sent.
			final String couponId = mCoupon == null ? null : mCoupon.id;
			mPayTask = new SafeAsyncTask<PayBackInfo>() {
				@Override
				public PayBackInfo call() throws Exception {
					return PayModel.sInstance.postPayOrder(mOrder.order_id, couponId);
				}

				@Override
				protected void onException(Exception e) throws RuntimeException {
					showMsg(e);
				}

				@Override
				public void onSuccess(PayBackInfo order) {
					startPayment(order);
				}

				@Override
				protected void onFinally() throws RuntimeException {
					hideProgress();
					// Cleared after success and failure alike, so pay can be tried again.
					mPayTask = null;
				}
			};
			showProgress(mPayTask, "提交订单", "请稍等");
			mPayTask.execute();
		}
	}

	/** Opens the payment service for the amount the server computed (ours if it gave none). */
	private void startPayment(PayBackInfo order) {
		// The server's amount wins; ours is only the fallback.
		String amount = order != null && !TextUtils.isEmpty(order.payment_amount)
				? order.payment_amount : getPayAmount();
		Intent intent = new Intent(getActivity(), PaymentActivity.class);
		intent.putExtra("order_id", mOrder.order_id);
		intent.putExtra("amount", amount);
		// Started from the activity, not the fragment, so the request code reaches the activity as
		// 10 and XzjBaseActivity can pass the result here.
		getActivity().startActivityForResult(intent, REQ_CODE_PAY);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQ_CODE_PAY) {
			super.onActivityResult(requestCode, resultCode, data);
			return;
		}
		// Only RESULT_OK with pay_result "success" counts; a cancel, missing data or any other
		// value leaves the order unpaid.
		boolean paid = resultCode == Activity.RESULT_OK && data != null
				&& "success".equals(data.getStringExtra("pay_result"));
		if (paid) {
			mOrder.status = "2";
			mPayState = "已支付";
			showToast("支付成功");
			// Outside HomeActivity the screen is simply left with Back.
			if (getActivity() instanceof HomeActivity) {
				((HomeActivity) getActivity()).gotoFirstLevelOrderFragmentAndClearBackStack(
						OrderParentFragment.class);
			} else {
				onBackPressed();
			}
		} else {
			mPayState = "支付未完成，订单仍为待付款，可在订单中继续支付";
			showToast("支付未完成");
			// The result can arrive before the view is rebuilt; onViewCreated then shows mPayState
			// through updateAmount.
			if (getView() != null) {
				updateAmount();
			}
		}
	}
}
