/*
 * Base activity for screens made of fragments in three stacked containers. First-level fragments
 * replace their container without a back-stack entry; second-level fragments and popups replace
 * theirs with one. A back press goes first to a ProjectAndWorkerFragment in the second container,
 * then pops the back stack, and only then asks for a double press on a first-level fragment or
 * finishes. The login state is read from LoginModel.sInstance. Login screens start for a result
 * with the request codes below, and every activity result is routed to loginSuccessful or
 * loginCancel.
 */
package com.dorvivex.yh.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import butterknife.Views;

import com.dorvivex.lib.BootstrapApplication;
import com.dorvivex.lib.Injector;
import com.dorvivex.lib.ui.MainActivity;
import com.dorvivex.lib.util.Ln;
import com.dorvivex.yh.R;
import com.dorvivex.yh.model.LoginModel;
import com.dorvivex.yh.ui.login.LoginActivity;
import com.dorvivex.yh.ui.projectAndWorker.ProjectAndWorkerFragment;
import com.dorvivex.yh.ui.yuyueorder.ConfirmOrderFragment;

import java.util.List;

public abstract class XzjBaseActivity extends FragmentActivity {


	/**
	 * Request codes for startActivityForResult; they come back unchanged in onActivityResult.
	 */
	public static final int REQ_CODE_DONOTHING = 1000;
	public static final int REQ_CODE_LOGIN_YUYUE_CHANHOU = 1010;
	public static final int REQ_CODE_LOGIN_YUYUE_KANGFU = 1020;
	public static final int REQ_CODE_LOGIN_ME = 1030;
	public static final int REQ_CODE_LOGIN_ORDER = 1040;
	public static final int REQ_CODE_LOGIN_AFTEREXPIRED = 1050;
	public static final int REQ_CODE_LOGIN_UPDATE_PWD = 1060;
	private View mGeneralLoading;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Locks portrait before injection, for every subclass.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		Injector.inject(this);
	}

	@Override
	public void setContentView(int layoutResourceID) {
		super.setContentView(layoutResourceID);

		// The lookup comes after super.setContentView because only then is the layout inflated. It
		// is null when the layout has no general_loading view, which is why show and hide check
		// for null.
		mGeneralLoading = findViewById(R.id.general_loading);

		Views.inject(this);
	}

	public void showGeneralLoading() {
		if (mGeneralLoading != null) {
			mGeneralLoading.setVisibility(View.VISIBLE);
		}
	}

	public void hideGeneralLoading() {
		if (mGeneralLoading != null) {
			mGeneralLoading.setVisibility(View.GONE);
		}
	}

	/**
	 * Logged in means LoginModel holds a non-null login bean.
	 */
	public boolean isLogin() {
		return LoginModel.sInstance.getLoginBean() != null;
	}

	public void startLogin(int requestCode) {
		// If already logged in, nothing starts and no activity result arrives for requestCode.
		if (LoginModel.sInstance.getLoginBean() == null) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivityForResult(intent, requestCode);
		}
	}

	public void startLoginForUpdatePwd() {
		Intent intent = new Intent(this, LoginActivity.class);
		// Starts the login screen even when logged in, flagged with KEY_IS_UPDATE_PWD and
		// REQ_CODE_LOGIN_UPDATE_PWD.
		intent.putExtra("KEY_IS_UPDATE_PWD", true);
		startActivityForResult(intent, REQ_CODE_LOGIN_UPDATE_PWD);
	}

	public void clearLogin() {
		LoginModel.sInstance.clearLogin();
	}
	@Override
	public void onBackPressed() {
		Fragment f = getSupportFragmentManager().findFragmentById(R.id.secondlevel_fragment_container);
		if (f instanceof ProjectAndWorkerFragment) {

			// A true return means the fragment consumed the press, so nothing else happens.
			if (((XzjBaseFragment) f).handleBackPressedEvent()) {
				return;
			}
		}
		Fragment firstf = getSupportFragmentManager().findFragmentById(R.id.firstlevel_fragment_container);
		FragmentManager fm = getSupportFragmentManager();
		// Any back-stack entry is popped before exit is considered, and the loading view is hidden
		// so it does not stay over the earlier screen.
		if (fm.getBackStackEntryCount() > 0) {
			Ln.d("HomeActivity","popping backstack");
			hideGeneralLoading();
			fm.popBackStack();
		} else {
			Ln.i("HomeActivity","nothing on backstack, calling super");
			// isFirstLevelFragment returns false here, so super.onBackPressed runs unless a
			// subclass returns true for the shown fragment.
			if (firstf != null && isFirstLevelFragment(firstf.getClass())) { 
				// 一级界面需连按两次返回键才退出
				outAPK();
			} else {
				super.onBackPressed();
			}
		}
	}

	public boolean isFirstLevelFragment(Class cls) {
		return false;
	}
	/**
	 * 第一界面后退需要退出程序了
	 */
	private Long firstTime = 0L;
	private void outAPK() {
		long secondTime = System.currentTimeMillis();
		// Two presses within 800 ms exit. A press at 10000 shows the toast and stores 10000; one
		// at 10500 (gap 500) exits, while one at 11000 (gap 1000) shows the toast again. firstTime
		// starts at 0, so the first press always shows the toast.
		if (secondTime - firstTime > 800) {
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			firstTime = secondTime;
		} else {
			System.exit(0);
		}
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled;
		switch (item.getItemId()) {
		case android.R.id.home:
			Intent homeIntent = new Intent(this, MainActivity.class);
			// CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward and finishes the
			// activities above it, instead of stacking a new one.
			homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(homeIntent);
			handled = true;
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}

	public void gotoFirstLevelFragment(Class<? extends XzjBaseFragment> fragmentClass) {
		gotoFragment(fragmentClass, R.id.firstlevel_fragment_container, false, false);
	}

	public void gotoSecondFragment(Class<? extends com.dorvivex.yh.ui.XzjBaseFragment> fragmentClass) {
		Ln.d("gotoSecondFragment"+fragmentClass.toString());
		gotoFragment(fragmentClass, R.id.secondlevel_fragment_container, true, true);
	}
	public void gotoSecondFragment(Class<? extends com.dorvivex.yh.ui.XzjBaseFragment> fragmentClass, Bundle bundle) {
		Ln.d("gotoSecondFragment"+fragmentClass.toString());
		gotoFragment(fragmentClass, R.id.secondlevel_fragment_container, true,bundle, true);
	}
	public void showPopup(Class<? extends com.dorvivex.yh.ui.XzjBaseFragment> fragmentClass, Bundle bundle) {
		gotoFragment(fragmentClass, R.id.thirdlevel_fragment_container, true,bundle, true);
	}

	private void gotoThirdFragment(Class<? extends com.dorvivex.yh.ui.XzjBaseFragment> fragmentClass, Bundle bundle) {
		Ln.d("gotoThirdFragment"+fragmentClass.toString());
		gotoFragment(fragmentClass, R.id.thirdlevel_fragment_container, true,bundle, true);
	}

	public void gotoFragment(Class<? extends XzjBaseFragment> clazz, int fragmentContainerId, boolean addToBackStack, Bundle args, boolean useAnimation) {
		XzjBaseFragment fragment = null;
		try {
			// Needs an accessible no-argument constructor; any failure is rethrown unchecked.
			fragment = clazz.newInstance();
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
		gotoFragment(fragment, fragmentContainerId, addToBackStack, args, useAnimation);
	}

	public void gotoFragment(Class<? extends XzjBaseFragment> clazz, int fragmentContainerId, boolean addToBackStack, boolean useAnimation) {
		gotoFragment(clazz, fragmentContainerId, addToBackStack, null, useAnimation);
	}

	public void gotoFragment(XzjBaseFragment fragment, int fragmentContainerId, boolean addToBackStack, Bundle args, boolean useAnimation) {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        int stackId = fragmentManager.getBackStackEntryCount();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// With null args, the fragment keeps whatever arguments it already had.
		if (args != null) {
			fragment.setArguments(args);
		}
		fragmentTransaction.replace(fragmentContainerId, fragment);
		if (addToBackStack) {
			fragmentTransaction.addToBackStack(null);
		}
		// Committing with state loss allowed does not throw after the activity's state is saved,
		// but such a change can be lost when the activity is restored.
		fragmentTransaction.commitAllowingStateLoss();
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	    // This runs for every request code, not only the login ones; both hooks are empty here.
	    if (resultCode == RESULT_OK) {
			loginSuccessful(requestCode);
		}else {
			loginCancel(requestCode);
		}
		
		// Results for request code 10 are also passed to each ConfirmOrderFragment the fragment
		// manager holds.
		if (requestCode == 10) {
			List<Fragment> allFrandment= getSupportFragmentManager().getFragments();
			for (Fragment fragment : allFrandment) {
				if (fragment instanceof ConfirmOrderFragment) {
					fragment.onActivityResult(requestCode, resultCode, data);
				}
			}
			
		}
	  
	    
	}

	public void loginCancel(int requestCode){
		
	}
	public void loginSuccessful(int requestCode){
		
	}

	/**
	 * Starts the platform fade-in animation when fadeIn is true and clears any animation
	 * otherwise; a null view does nothing.
	 */
	private void fadeIn(View v, boolean fadeIn) {
		if (v != null) {
			if (fadeIn) {
				Animation an = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
				v.startAnimation(an);
			} else {
				v.clearAnimation();
			}
		}
	}

	public boolean isJishiApp(){
		return BootstrapApplication.isJishiApp();
	}
}
