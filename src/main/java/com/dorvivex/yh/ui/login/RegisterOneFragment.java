/*
 * First step of registration, forgotten-password and password-update flows: the user requests an
 * SMS code for a phone number and then submits that code for verification. One onClick switch
 * serves the back arrow, the code button and the next button, and each network call runs in its
 * own single-instance background task. A successful verification opens RegisterTwoFragment with
 * the phone, code and forgot-password flag. The TimeButton's onCreate/onDestroy are driven from
 * this fragment's lifecycle and from the back arrow.
 */
package com.dorvivex.yh.ui.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.dorvivex.lib.util.SafeAsyncTask;
import com.dorvivex.yh.R;
import com.dorvivex.yh.model.LoginModel;
import com.dorvivex.yh.ui.XzjBaseFragment;
import com.dorvivex.yh.utils.PhoneNumberUtil;
import com.dorvivex.yh.utils.XzjUtils;
import com.dorvivex.yh.widget.TimeButton;

public class RegisterOneFragment extends XzjBaseFragment implements
		View.OnClickListener {

	/***************************************************************************
	 * Attributes
	 **************************************************************************/
	@InjectView(R.id.login_back)
	protected ImageView login_back;
	@InjectView(R.id.xzj_login_register_next)
	protected Button xzj_login_register_next;
	@InjectView(R.id.register_one_title)
	protected TextView register_one_title;
	@InjectView(R.id.xzj_login_register_phonenumber)
	protected EditText mPhoneNumberEditText;
	@InjectView(R.id.xzj_login_register_capacha)
	protected EditText mCaptchaCodeEditText;
	@InjectView(R.id.xzj_login_register_capacha)
	protected EditText mCapachaEditText;
	@InjectView(R.id.xzj_login_register_button)
	protected TimeButton xzj_login_register_button;
	/**Worker. */
	private SafeAsyncTask<Boolean> mCapachaTask;
	/**
	 * This task has its own slot, separate from the send-code task, so a verification can start
	 * while a code request is still pending.
	 */
	private SafeAsyncTask<Boolean> mVerifyCapachaTask;

	/***************************************************************************
	 * Life Cycle
	 **************************************************************************/
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.xzj_login_register_get_message,
				container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The TimeButton gets the saved state before initLayout configures its texts and listener.
		xzj_login_register_button.onCreate(savedInstanceState);
		initLayout();
	}

	/***************************************************************************
	 * Implementation
	 **************************************************************************/
	private void initLayout() {
	    updateUIIfRequestForUpdatePwd();
		// setLenght receives 60 * 1000 = 60000. The button text switches from the before-text to
		// the after-text.
		xzj_login_register_button.setTextAfter("重新获取")
				.setTextBefore("获取验证码").setLenght(60 * 1000);
		xzj_login_register_button.setOnClickListener(this);
		xzj_login_register_next.setOnClickListener(this);
		login_back.setOnClickListener(this);
		
	}
	
	/** 根据用户是否是修改密码请求更新界面. */
	private void updateUIIfRequestForUpdatePwd() {
        // The host is cast to LoginActivity, so this fragment throws ClassCastException in any
        // other activity.
        boolean isUpdatePwd = ((LoginActivity)getActivity()).isUserRequestUpdatePwd();
        if (isUpdatePwd) {
            register_one_title.setText("修改密码");
            // The update flow prefills the logged-in user's phone from LoginModel and makes the
            // field unclickable and unfocusable, so the number cannot be changed.
            mPhoneNumberEditText.setText(LoginModel.sInstance.getLoginBean().getPhone());
            mPhoneNumberEditText.setClickable(false);
            mPhoneNumberEditText.setFocusable(false);
        } else {
            // This argument is set only by LoginFragment's forgot-password link; otherwise the
            // default title stays.
            boolean isForgotPwd = getBooleanArgument(LoginActivity.KEY_IS_FORGOT_PWD);
            if (isForgotPwd) {
                register_one_title.setText("忘记密码");
            }
        }
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_back:
			// The TimeButton's onDestroy is called here before leaving, as well as in this
			// fragment's onDestroy.
			xzj_login_register_button.onDestroy();
			onBackPressed();
			break;
		case R.id.xzj_login_register_button:
			Toast.makeText(getActivity(), "获取验证码", Toast.LENGTH_SHORT).show();
			XzjUtils.hideKeyboard(getActivity(), xzj_login_register_button);
			// An invalid number stops the request here with a toast, and no SMS task is started.
			boolean result = PhoneNumberUtil.isMobileNO(mPhoneNumberEditText
					.getText().toString());
			if (!result) {
				Toast.makeText(getActivity(), "号码格式不正确", Toast.LENGTH_SHORT)
						.show();
				break;
			}
			applySmsCapacha();
			break;
		case R.id.xzj_login_register_next:
			// Validity is computed before the empty check, but the empty case returns first with
			// its own toast. The captcha field itself is not checked before verification.
			boolean result1 = PhoneNumberUtil.isMobileNO(mPhoneNumberEditText
					.getText().toString());
			XzjUtils.hideKeyboard(getActivity(), xzj_login_register_next);
			if (TextUtils.isEmpty(mPhoneNumberEditText.getText().toString())) {
				Toast.makeText(getActivity(), "手机号码为空", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			if (result1) {
				verifySmsCapacha();
			} else {
				Toast.makeText(getActivity(), "号码格式不正确", Toast.LENGTH_SHORT)
						.show();
			}
			break;

		default:
			break;
		}
	}
	
	private void applySmsCapacha(){
		// The null check allows only one send request at a time; onFinally clears the field to
		// allow another attempt.
		if (mCapachaTask == null){
			final String phoneNunber = mPhoneNumberEditText.getText().toString();
			mCapachaTask = new SafeAsyncTask<Boolean>(){
				@Override
				public Boolean call() throws Exception {
				    // A failed send throws and reaches onException. The success toast appears only
				    // when this call returns normally.
				    LoginModel.sInstance.applySmsCapacha(phoneNunber);
					return true;
				}
				@Override
				protected void onException(Exception e) throws RuntimeException {
					showMsg(e);
				}
				@Override
				public void onSuccess(Boolean authSuccess) {
					Toast.makeText(getActivity(), "验证码已发送，请查收", Toast.LENGTH_LONG).show();
				}
				@Override
				protected void onFinally() throws RuntimeException {
					hideProgress();
					mCapachaTask = null;
				}
			};
			showProgress(mCapachaTask, "获取验证码", "请稍等");
			mCapachaTask.execute();
		}
	}
	
	private void verifySmsCapacha(){
		if (mVerifyCapachaTask == null){
			// Phone and code are captured on the UI thread for the background verify call.
			final String phoneNunber = mPhoneNumberEditText.getText().toString();
			final String phonecode = mCapachaEditText.getText().toString();
			mVerifyCapachaTask = new SafeAsyncTask<Boolean>(){
				@Override
				public Boolean call() throws Exception {
				    LoginModel.sInstance.verifySmsCapacha(phoneNunber, phonecode);
					return true;
				}
				@Override
				protected void onException(Exception e) throws RuntimeException {
					showMsg(e);
				}
				@Override
				public void onSuccess(Boolean authSuccess) {
					Toast.makeText(getActivity(), "验证码成功匹配！", Toast.LENGTH_LONG).show();
					Bundle bundle = new Bundle();
					// The bundle reads the fields again at success time, not the values captured
					// when the task started.
					String phone = mPhoneNumberEditText.getText().toString();
					String capacha = mCapachaEditText.getText().toString();
					bundle.putString("phone", phone);
					bundle.putString("phonecode", capacha);
					// The forgot-password flag is forwarded so that RegisterTwoFragment receives
					// the same mode.
					bundle.putBoolean(LoginActivity.KEY_IS_FORGOT_PWD, getBooleanArgument(LoginActivity.KEY_IS_FORGOT_PWD));
					getXzjActivity().gotoFragment(new RegisterTwoFragment(), R.id.fragment_container, true, bundle, true);
				}
				@Override
				protected void onFinally() throws RuntimeException {
					hideProgress();
					// The task slot is freed after both success and failure, together with hiding
					// the progress dialog.
					mVerifyCapachaTask = null;
				}
			};
			showProgress(mVerifyCapachaTask, "匹配验证码", "请稍等");
			mVerifyCapachaTask.execute();
		}
	}

	@Override
	public void onDestroy() {
		// The TimeButton's onDestroy is called before super.onDestroy.
		xzj_login_register_button.onDestroy();
		super.onDestroy();
	}
}
