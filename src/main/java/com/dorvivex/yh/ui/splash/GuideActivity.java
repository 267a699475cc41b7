package com.dorvivex.yh.ui.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dorvivex.yh.R;
import com.dorvivex.yh.ui.HomeActivity;

/**
 * First-start guide: one page introducing the app; its button opens the home screen and leaves
 * the guide, so Back does not return to it.
 */
public class GuideActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xzj_activity_guide);
		findViewById(R.id.xzj_guide_start_bt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(GuideActivity.this, HomeActivity.class));
				// Without finish the guide stays below the home screen and Back would bring it up
				// again.
				finish();
			}
		});
	}
}
