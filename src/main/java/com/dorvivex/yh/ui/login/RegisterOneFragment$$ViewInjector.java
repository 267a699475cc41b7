/*
 * Binds the SMS-verification screen's views. Each view is found by id in the source and cast to
 * its field's type, so a mismatched view type throws ClassCastException. The countdown button is
 * cast to TimeButton.
 */
package com.dorvivex.yh.ui.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Views;

import com.dorvivex.yh.R;
import com.dorvivex.yh.widget.TimeButton;

public class RegisterOneFragment$$ViewInjector {

	public static void inject(Views.Finder finder, RegisterOneFragment target, Object source) {
		View view;
		view = finder.findById(source, R.id.register_one_title);
		target.register_one_title = (TextView) view;

		view = finder.findById(source, R.id.xzj_login_register_button);
		target.xzj_login_register_button = (TimeButton) view;

		view = finder.findById(source, R.id.xzj_login_register_next);
		target.xzj_login_register_next = (Button) view;
		
		view = finder.findById(source, R.id.login_back);
		target.login_back = (ImageView) view;
		
		view = finder.findById(source, R.id.xzj_login_register_phonenumber);
		target.mPhoneNumberEditText = (EditText) view;
		
		view = finder.findById(source, R.id.xzj_login_register_capacha);
		target.mCaptchaCodeEditText = (EditText) view;
		// The captcha input is stored in two fields that refer to the same EditText. The verify
		// task reads the value through mCapachaEditText.
		target.mCapachaEditText = (EditText) view;
	}
	
}
