/*
 * Binds the login form's eight views. Each view is found by id in the source and cast to the
 * widget type its field declares, so a view of another type at one of these ids throws
 * ClassCastException here. The phone and password inputs end up in mUserNameText and
 * mPasswordText, which LoginFragment validates and submits.
 */
package com.dorvivex.yh.ui.login;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Views;

import com.dorvivex.yh.R;

public class LoginFragment$$ViewInjector {

	public static void inject(Views.Finder finder, LoginFragment target, Object source) {
		View view;
		view = finder.findById(source, R.id.xzj_login_register_tv);
		target.xzj_login_register_tv = (TextView) view;

		view = finder.findById(source, R.id.xzj_login_mianzhe);
		target.xzj_login_mianzhe = (TextView) view;

		view = finder.findById(source, R.id.xzj_login_phonenumber);
		target.mUserNameText = (EditText) view;
		
		view = finder.findById(source, R.id.xzj_login_password);
		target.mPasswordText = (EditText) view;
		
		view = finder.findById(source, R.id.xzj_login_login_bt);
		target.mLoginBtn = (Button) view;
		
		view = finder.findById(source, R.id.login_back);
		target.login_back = (ImageView) view;
		
		view = finder.findById(source, R.id.login_check_cb);
		target.login_check_cb = (CheckBox) view;
		
		view = finder.findById(source, R.id.xzj_login_forget_tv);
		target.xzj_login_forget_tv = (TextView) view;
	}
	
}
