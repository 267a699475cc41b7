/*
 * Hosts the login flow in a single fragment container. After setting its layout, it shows the
 * SMS-verification step when the launching intent carries the update-password flag, and the login
 * form otherwise. Fragments read that same flag through isUserRequestUpdatePwd.
 */
package com.dorvivex.yh.ui.login;

import android.os.Bundle;
import android.widget.FrameLayout;

import butterknife.InjectView;

import com.dorvivex.lib.Injector;
import com.dorvivex.yh.R;
import com.dorvivex.yh.ui.XzjBaseActivity;

public class LoginActivity extends XzjBaseActivity {

	public static final int DIALOG_ID_BLOCKING_PROGRESS = 1;

	@InjectView(R.id.fragment_container)
	protected FrameLayout fragmentContainer;
	
	public static final String KEY_IS_FORGOT_PWD = "KEY_IS_FORGOT_PWD";
	public static final String KEY_IS_UPDATE_PWD = "KEY_IS_UPDATE_PWD";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Injector.inject(this);
		setContentView(R.layout.xzj_login_activity);
		
		if (isUserRequestUpdatePwd()) {
			gotoFragment(RegisterOneFragment.class, R.id.fragment_container,false, false);
		} else {
			gotoFragment(LoginFragment.class, R.id.fragment_container,false, false);
		}
	}
	
	/**
	 * 此登陆请求是否是由于用户修改密码请求产生的
	 */
	public boolean isUserRequestUpdatePwd() {
		// An intent without this extra counts as a normal login, because the default is false.
		return getIntent().getBooleanExtra(KEY_IS_UPDATE_PWD, false);
	}
}
