/*
 * Runs the password step of registration, and the same screen also changes or resets a password.
 * It takes the phone number and verification code from the fragment arguments and lets the user
 * type the password twice, with a checkbox to show it. On the button click it validates the pair,
 * then sends it through LoginModel on a background task. The host LoginActivity's update-password
 * flag and the KEY_IS_FORGOT_PWD argument decide which LoginModel call runs and how the title
 * reads. On success the host activity finishes with RESULT_OK.
 */
package com.dorvivex.yh.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.dorvivex.lib.util.SafeAsyncTask;
import com.dorvivex.yh.R;
import com.dorvivex.yh.model.LoginModel;
import com.dorvivex.yh.ui.XzjBaseFragment;
import com.dorvivex.yh.ui.misc.DisclaimerFragment;
import com.dorvivex.yh.utils.XzjUtils;

/**
 * 注册的第二步
 * 
 */
public class RegisterTwoFragment extends XzjBaseFragment implements View.OnClickListener {

	/* fields */
	@InjectView(R.id.login_back)
	protected ImageView login_back;
	@InjectView(R.id.input_pwd_title)
	protected TextView input_pwd_title;// 修改密码 ， 输入密码
	@InjectView(R.id.xzj_register_two_mianzhe)
	protected TextView xzj_register_two_mianzhe;
	@InjectView(R.id.reg_pwd_1)
	protected EditText mRegPwd1;
	@InjectView(R.id.reg_pwd_2)
	protected EditText mRegPwd2;
	@InjectView(R.id.reg_button)
	protected Button mRegButton;
	// 显示密码
	@InjectView(R.id.login_check_cb)
	protected CheckBox login_check_cb;

	/** holds the async task object, used to run register process. */
	private SafeAsyncTask<Boolean> registerTask;
	/**
	 * Phone number and verification code read from the arguments; both are passed unchanged to
	 * whichever LoginModel call runs.
	 */
	private String mPhone;
	private String mPhonecode;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A fragment created without an arguments bundle throws NullPointerException here.
		mPhone = getArguments().getString("phone");
		mPhonecode = getArguments().getString("phonecode");
		return inflater.inflate(R.layout.xzj_login_register_countersign,
				container, false);
	}

	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);
		initLayout();
	}

	private void updateUIIfRequestForUpdatePwd() {
		// The cast requires the host to be LoginActivity; any other host throws
		// ClassCastException.
		boolean isUpdatePwd = ((LoginActivity) getActivity())
				.isUserRequestUpdatePwd();
		boolean isForgotPwd = getBooleanArgument("KEY_IS_FORGOT_PWD");
		if (isUpdatePwd || isForgotPwd) {
			input_pwd_title.setText("修改密码");
			mRegButton.setText("修改密码");
		}
	}

	private void initLayout() {
		updateUIIfRequestForUpdatePwd();

		login_back.setOnClickListener(this);
		mRegButton.setOnClickListener(this);
		xzj_register_two_mianzhe.setOnClickListener(this);

		// Both fields switch between visible and masked input together, and the checkbox text
		// flips to match.
		login_check_cb
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							login_check_cb.setText("隐藏密码");
							mRegPwd1.setInputType(InputType.TYPE_CLASS_TEXT
									| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
							mRegPwd2.setInputType(InputType.TYPE_CLASS_TEXT
									| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
						} else {
							login_check_cb.setText("显示密码");
							mRegPwd1.setInputType(InputType.TYPE_CLASS_TEXT
									| InputType.TYPE_TEXT_VARIATION_PASSWORD);
							mRegPwd2.setInputType(InputType.TYPE_CLASS_TEXT
									| InputType.TYPE_TEXT_VARIATION_PASSWORD);
						}
					}
				});
	}

	/**
	 * 注册
	 */
	private void handleRegister() {
		// A non-null task means a request is still running, so extra clicks are ignored until
		// onFinally clears the field.
		if (registerTask == null) {
			final String pwd1 = mRegPwd1.getText().toString();
			final String pwd2 = mRegPwd1.getText().toString();

			registerTask = new SafeAsyncTask<Boolean>() {

				@Override
				public Boolean call() throws Exception {

					// The flags are read again inside the task. An update request wins over
					// forgot-password, and with neither flag set a new user is registered.
					boolean isUpdatePwd = ((LoginActivity) getActivity())
							.isUserRequestUpdatePwd();
					boolean isForgotPwd = getBooleanArgument("KEY_IS_FORGOT_PWD");
					if (isUpdatePwd) {
						LoginModel.sInstance.updatePwd(mPhone, pwd1,
								mPhonecode);
					} else if (isForgotPwd) {
						LoginModel.sInstance.forgetPwd(mPhone, pwd1,
								mPhonecode);
					} else {
						LoginModel.sInstance.registerUser(mPhone, pwd1,
								mPhonecode);
					}

					// This line is reached only when the LoginModel call returned without
					// throwing; a thrown exception goes to onException instead.
					return true;
				}

				@Override
				protected void onException(final Exception e) throws RuntimeException {
					showMsg(e);
				}

				@Override
				public void onSuccess(Boolean s) {

					finishRegSuccessful();

				}

				@Override
				protected void onFinally() throws RuntimeException {
					hideProgress();
					// Cleared after both success and failure so the next click can start a new
					// request.
					registerTask = null;
				}
			};
			showProgress(registerTask, "登陆", "请稍等");
			registerTask.execute();
		}
	}

	private boolean isPwdValidate() {
		String pwd1 = mRegPwd1.getText().toString();
		String pwd2 = mRegPwd2.getText().toString();
		return pwd1.equals(pwd2);
	}
	
 
	/**
	 * 注册完毕 返回登录页
	 */
	protected void finishRegSuccessful() {
		Intent intent = new Intent();
		getActivity().setResult(Activity.RESULT_OK, intent);
		getActivity().finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_back:
			onBackPressed();
			break;
		case R.id.reg_button:

			XzjUtils.hideKeyboard(getActivity(), mRegButton);
			// Checks run in order: match, then empty, then fewer than six characters. For example,
			// "abc12" typed twice matches and is non-empty, but its length of 5 stops it with a
			// toast.
			if (isPwdValidate()) {
				if ("".equals(mRegPwd1.getText().toString())) {
					Toast.makeText(getActivity(), "密码为空！", Toast.LENGTH_LONG)
							.show();
					return;
				}
				if (mRegPwd1.getText().toString().length() < 6) {
					Toast.makeText(getActivity(), "密码不足六位！", Toast.LENGTH_LONG)
							.show();
					return;
				}
				handleRegister();
			} else {
				Toast.makeText(getActivity(), "密码不匹配！", Toast.LENGTH_LONG).show();
			}
			break;
		// Opens the disclaimer page with read_type "mianzhe" in the activity's fragment container.
		case R.id.xzj_register_two_mianzhe://免责
			Bundle mBundle = new Bundle();
			mBundle.putString("read_type", "mianzhe");
			getXzjActivity().gotoFragment(DisclaimerFragment.class,
					R.id.fragment_container, true, mBundle, true);
			break;
		default:
			break;
		}
	}

}
