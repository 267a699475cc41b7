/*
 * Screen that sets a base layout and places a new OrderDetailFragment in its fragment container;
 * this runs on every onCreate, including recreation.
 */
package com.dorvivex.yh.ui.yuyueorder;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.dorvivex.yh.R;
import com.dorvivex.yh.ui.XzjBaseActivity;
import com.dorvivex.yh.ui.XzjBaseFragment;

public class OrderDetailActivity extends XzjBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xzj_login_base_activity);
		initLayout();
	}

	private void initLayout() {
		gotoFragment(OrderDetailFragment.class);
	}

	private void gotoFragment(Class<? extends XzjBaseFragment> cls) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		XzjBaseFragment gotoFragment = null;
		try {
			// Reflection needs a public no-argument constructor; any failure is rethrown unchecked
			// and propagates out of onCreate.
			gotoFragment = cls.newInstance();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		// replace removes whatever fragment already sits in the container, and commit schedules
		// the change rather than running it at once.
		fragmentTransaction.replace(R.id.firstlevel_fragment_container, gotoFragment);
		fragmentTransaction.commit();
	}

}
