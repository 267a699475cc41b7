/*
 * Shows the static About Us page inflated from its layout; its only behaviour is the back button,
 * which calls the base fragment's onBackPressed.
 */
package com.dorvivex.yh.ui.misc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.InjectView;

import com.dorvivex.yh.R;
import com.dorvivex.yh.ui.XzjBaseFragment;

/**
 * 关于我们界面
 * 
 */
public class AboutUsFragment extends XzjBaseFragment {

	@InjectView(R.id.xzj_aboutus_back)
	protected ImageView xzj_aboutus_back;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.xzj_fragment_aboutus, container, false);
	}

	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {
		// The base class call comes first, and initLayout then needs xzj_aboutus_back to be
		// non-null.
		super.onViewCreated(v, savedInstanceState);
		initLayout();
	}

	private void initLayout() {
		xzj_aboutus_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

}
