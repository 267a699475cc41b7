/*
 * Binds the activity's fragment container by looking up R.id.fragment_container in the source and
 * storing it, cast to FrameLayout, on the target.
 */
package com.dorvivex.yh.ui.login;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Views;

import com.dorvivex.yh.R;

public class LoginActivity$$ViewInjector {

	public static void inject(Views.Finder finder, LoginActivity target,Object source) {
		View view;
		view = finder.findById(source, R.id.fragment_container);
		target.fragmentContainer = (FrameLayout) view;
	}
	
}
