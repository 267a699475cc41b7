/*
 * Lets the user cancel an order by choosing one of four listed reasons and confirming. Taps on the
 * reasons go through onClick to updataUI, which highlights the chosen view and stores its text in
 * reasion, while flagnum records which reason was picked. The cancel button then runs one
 * background request through SafeAsyncTask with the order number and that reason. On success it
 * posts a list-refresh event on the bus and closes, either right away or after a dialog, depending
 * on the order's status.
 */
package com.dorvivex.yh.ui.yuyueorder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.squareup.otto.Bus;
import com.dorvivex.lib.Injector;
import com.dorvivex.lib.util.SafeAsyncTask;
import com.dorvivex.yh.R;
import com.dorvivex.yh.model.PayModel;
import com.dorvivex.yh.pojo.PayBackInfo;
import com.dorvivex.yh.pojo.XzjBusEvent;
import com.dorvivex.yh.ui.XzjBaseFragment;

import javax.inject.Inject;

@SuppressWarnings("rawtypes")
public class CancelOrderFragment extends XzjBaseFragment implements
		View.OnClickListener {

	@Inject
	protected Bus bus;

	@InjectView(R.id.yuanyin_one)
	protected TextView yuanyin_one;
	@InjectView(R.id.yuanyin_two)
	protected TextView yuanyin_two;
	@InjectView(R.id.yuanyin_three)
	protected TextView yuanyin_three;
	@InjectView(R.id.yuanyin_four)
	protected TextView yuanyin_four;
	@InjectView(R.id.xzj_cancel_bt)
	protected Button xzj_cancel_bt;
	@InjectView(R.id.login_back)
	protected ImageView login_back;

	/**
	 * Text of the selected reason view, sent as the cancellation reason; only updataUI sets it.
	 */
	private String reasion;
	/**
	 * The order to cancel. Its status also decides which message is shown on success.
	 */
	private PayBackInfo order;
	/**
	 * Non-null while a cancel request is running; handleCancel checks it so that at most one
	 * request runs at a time.
	 */
	private SafeAsyncTask<String> mCancelTask;

	/**
	 * Which reason is selected: 1 to 4 in the order of the four reason views, or -1 when none has
	 * been tapped. The cancel button refuses to go on while it is -1.
	 */
	private int flagnum = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Injector.inject(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.xzj_fragment_order_cancel, container,
				false);
	}

	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The whole PayBackInfo travels under the key order_no; its order_no field is what the
		// request sends.
		order = (PayBackInfo) getArguments().getSerializable("order_no");

		initLayout();
	}

	private void initLayout() {
		xzj_cancel_bt.setOnClickListener(this);
		yuanyin_one.setOnClickListener(this);
		yuanyin_two.setOnClickListener(this);
		yuanyin_three.setOnClickListener(this);
		yuanyin_four.setOnClickListener(this);
		login_back.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_back:
			this.onBackPressed();
			break;
		case R.id.yuanyin_one:
			flagnum = 1;
			updataUI(flagnum);
			break;
		case R.id.yuanyin_two:
			flagnum = 2;
			updataUI(flagnum);
			break;
		case R.id.yuanyin_three:
			flagnum = 3;
			updataUI(flagnum);
			break;
		case R.id.yuanyin_four:
			flagnum = 4;
			updataUI(flagnum);
			break;
		case R.id.xzj_cancel_bt:
			if (flagnum == -1) {
				Toast.makeText(getActivity(), "请选择取消原因！", Toast.LENGTH_SHORT)
						.show();
			} else {
				gotoCancel();
			}
			break;
		}
	}

	private void gotoCancel() {
		handleCancel();
	}

	private void handleCancel() {
		// Taps while a request is pending do nothing, because onFinally clears the field only
		// after the task ends.
		if (mCancelTask == null) {
			mCancelTask = new SafeAsyncTask<String>() {

				@Override
				public String call() throws Exception {
					return PayModel.sInstance.postCancelOrders(order.order_no, reasion);
				}

				@Override
				protected void onException(Exception e) throws RuntimeException {
					showMsg(e);
				}

				@Override
				public void onSuccess(String authSuccess) {
					// Any subscriber to ListRefresh hears about the cancellation before this
					// screen closes.
					bus.post(new XzjBusEvent.ListRefresh());
					// Status "1" ends with a short toast and closes at once. Any other status,
					// null included, shows the refund dialog and closes only when its button is
					// pressed.
					if ("1".equals(order.status)) {
						Toast.makeText(getActivity(), "取消成功",
								Toast.LENGTH_SHORT).show();
						close();
					}else{
						showDialog();
					}
				}
				
				@Override
				protected void onFinally() throws RuntimeException {
					// Runs after both success and failure. It hides the progress shown below and
					// clears mCancelTask so a new attempt can start.
					hideProgress();
					mCancelTask = null;
				}
			};
			// The progress indicator is shown before execute, so it stays up while the request
			// runs.
			showProgress(mCancelTask, "取消订单", "请稍等");
			mCancelTask.execute();
		}
	}

	private void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage("您的退单申请正在受理中，相应退款将在7个工作日内按原路返还到您的账户，请注意查收.");
		builder.setTitle("提示");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				close();
			}
		});
		builder.create().show();
	}

	/**
	 * Gives the chosen reason one text color and the other three another, then takes that view's
	 * text as the reason. For example, stute 3 colors yuanyin_three apart from the rest and sets
	 * reasion to its text. A value outside 1 to 4 changes nothing.
	 */
	private void updataUI(int stute) {
		switch (stute) {
		case 1:
			yuanyin_one.setTextColor(Color.parseColor("#6fc005"));
			yuanyin_two.setTextColor(Color.parseColor("#838383"));
			yuanyin_three.setTextColor(Color.parseColor("#838383"));
			yuanyin_four.setTextColor(Color.parseColor("#838383"));
			reasion = yuanyin_one.getText().toString();
			break;
		case 2:
			yuanyin_one.setTextColor(Color.parseColor("#838383"));
			yuanyin_two.setTextColor(Color.parseColor("#6fc005"));
			yuanyin_three.setTextColor(Color.parseColor("#838383"));
			yuanyin_four.setTextColor(Color.parseColor("#838383"));
			reasion = yuanyin_two.getText().toString();
			break;
		case 3:
			yuanyin_one.setTextColor(Color.parseColor("#838383"));
			yuanyin_two.setTextColor(Color.parseColor("#838383"));
			yuanyin_three.setTextColor(Color.parseColor("#6fc005"));
			yuanyin_four.setTextColor(Color.parseColor("#838383"));
			reasion = yuanyin_three.getText().toString();
			break;
		case 4:
			yuanyin_one.setTextColor(Color.parseColor("#838383"));
			yuanyin_two.setTextColor(Color.parseColor("#838383"));
			yuanyin_three.setTextColor(Color.parseColor("#838383"));
			yuanyin_four.setTextColor(Color.parseColor("#6fc005"));
			reasion = yuanyin_four.getText().toString();
			break;
		}
	}
}
