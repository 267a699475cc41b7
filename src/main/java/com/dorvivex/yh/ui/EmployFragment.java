/*
 * Lets the user request a worker. Tapping a row of the type list stores that type in mType and
 * shows it. The submit button checks that a type was picked and that the mobile number is valid,
 * then sends one line of text through MiscModel.postFeedback on a SafeAsyncTask. The server's
 * reply is shown and the screen closes; on failure the error is shown instead. mEmployTask is
 * non-null only while a request runs, so further taps on submit send nothing until it ends.
 */
package com.dorvivex.yh.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvivex.lib.util.SafeAsyncTask;
import com.dorvivex.yh.R;
import com.dorvivex.yh.adapter.MyEmployAdapter;
import com.dorvivex.yh.model.MiscModel;
import com.dorvivex.yh.utils.PhoneNumberUtil;
import com.dorvivex.yh.utils.XzjUtils;

import java.util.Arrays;
import java.util.List;

/**
 * 用工申请 (from More): the user picks the kind of worker wanted from a list (MyEmployAdapter),
 * gives a mobile number and sends it. There is no call of its own on the server, so the
 * application goes through the feedback call and the server's reply is shown.
 */
public class EmployFragment extends XzjBaseFragment implements View.OnClickListener {

	/**
	 * The item click handler maps a list position straight to an index here, so the adapter must
	 * be given this same list in this order.
	 */
	private static final List<String> TYPES = Arrays.asList("月嫂", "育婴师", "催乳师",
			"产后康复师", "小儿推拿师", "保健按摩师");

	private TextView xzj_employ_type_tv;
	private EditText xzj_employ_phone_et;
	private String mType;
	private SafeAsyncTask<String> mEmployTask;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.xzj_fragment_employ, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		xzj_employ_type_tv = (TextView) view.findViewById(R.id.xzj_employ_type_tv);
		xzj_employ_phone_et = (EditText) view.findViewById(R.id.xzj_employ_phone_et);
		ListView typeList = (ListView) view.findViewById(R.id.xzj_employ_type_lv);
		typeList.setAdapter(new MyEmployAdapter(getActivity(), TYPES));
		typeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				mType = TYPES.get(position);
				xzj_employ_type_tv.setText(mType);
			}
		});
		view.findViewById(R.id.xzj_employ_back).setOnClickListener(this);
		view.findViewById(R.id.xzj_employ_submit_bt).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xzj_employ_back:
			XzjUtils.hideKeyboard(getActivity(), v);
			onBackPressed();
			break;
		case R.id.xzj_employ_submit_bt:
			XzjUtils.hideKeyboard(getActivity(), v);
			submit();
			break;
		default:
			break;
		}
	}

	private void submit() {
		// Trimmed so that stray spaces around the number do not fail the mobile check.
		final String phone = xzj_employ_phone_et.getText().toString().trim();
		if (mType == null) {
			Toast.makeText(getActivity(), "请选择工种", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!PhoneNumberUtil.isMobileNO(phone)) {
			Toast.makeText(getActivity(), "请填写正确的手机号", Toast.LENGTH_SHORT).show();
			return;
		}
		// A non-null task means a request is still running; the tap is then dropped without a
		// message.
		if (mEmployTask == null) {
			mEmployTask = new SafeAsyncTask<String>() {
				@Override
				public String call() throws Exception {
					// Runs off the main thread and sends a line such as "用工申请：月嫂；电话：" followed by
					// the number; postFeedback's return value becomes the reply shown in
					// onSuccess.
					return MiscModel.getInstance().postFeedback("用工申请：" + mType + "；电话：" + phone);
				}

				@Override
				protected void onException(Exception e) throws RuntimeException {
					showMsg(e);
				}

				@Override
				public void onSuccess(String reply) {
					showMsg(reply);
					onBackPressed();
				}

				@Override
				protected void onFinally() throws RuntimeException {
					// Runs after both success and failure, so the dialog always closes and the
					// guard is cleared, letting the user submit again.
					hideProgress();
					mEmployTask = null;
				}
			};
			showProgress(mEmployTask, "用工申请", "请稍等");
			mEmployTask.execute();
		}
	}
}
