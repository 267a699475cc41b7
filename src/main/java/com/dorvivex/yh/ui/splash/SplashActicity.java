/*
 * Startup screen that first resolves the API and static-file hosts, then routes to the guide on
 * first launch or to the home screen otherwise. handleURL asks the second address service; on
 * failure handleURLOne asks the first, and the hosts received are written into the shared
 * Constants fields. isFirst is reached after either path, so navigation happens even if both
 * lookups fail, in which case Constants keep their earlier values.
 */
package com.dorvivex.yh.ui.splash;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.dorvivex.lib.util.SafeAsyncTask;
import com.dorvivex.yh.R;
import com.dorvivex.yh.common.Constants;
import com.dorvivex.yh.model.BaseUrlService;
import com.dorvivex.yh.model.MiscModel;
import com.dorvivex.yh.pojo.BaseUrl;
import com.dorvivex.yh.ui.HomeActivity;
import com.dorvivex.yh.utils.Installation;
import com.dorvivex.yh.utils.XzjUtils;

import retrofit.RestAdapter;

public class SplashActicity extends Activity {

	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;

	private SafeAsyncTask<BaseUrl> mUrlTask;

	private SafeAsyncTask<BaseUrl> mUrlTaskOne;

	private SafeAsyncTask<String> mFirstDownloadTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xzj_fragment_splash);
		initFuHua();
	}

	private void initIsDownLayout() {
		String id = Installation.id(this);
		// Posts the first-download report only when Installation.id returns "first".
		if ("first".equals(id)) {
			postFirstDownload();
		}
	}

	private void initLayout() {
		runTime();
	}

	/**
	 * Calls isFirst after a one-second pause on a new thread; an interrupt skips it.
	 */
	private void runTime() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Thread.sleep(1000);
					isFirst();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
		}).start();
	}

	private void isFirst() {
		// Sent once the hosts are resolved, so that it reaches the address service's API host.
		initIsDownLayout();
		preferences = getSharedPreferences("fisrt", MODE_PRIVATE);
		// The flag defaults to true, so a missing value counts as first launch; it is then written
		// false so the guide shows once.
		if (preferences.getBoolean("firststart", true)) {
			editor = preferences.edit();
			editor.putBoolean("firststart", false);
			editor.commit();
			Intent intent = new Intent(this, GuideActivity.class);
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, HomeActivity.class);
			startActivity(intent);
		}

		// Closes the splash so Back does not return to it.
		finish();
	}

	private void initFuHua() {
		handleURL();
	}

	private BaseUrl postGetUrl(RestAdapter restAdapter) {
		BaseUrlService service = restAdapter.create(BaseUrlService.class);
		return service.getURL();
	}
	
	// Falls back to the second address service when the first one fails
	private void handleURL() {
		if (mUrlTask == null) {
			mUrlTask = new SafeAsyncTask<BaseUrl>() {

				@Override
				public BaseUrl call() throws Exception {
					return postGetUrl(XzjUtils.postGetUrlTwo());
				}

				@Override
				protected void onException(Exception e)
						throws RuntimeException {
					// Failure of the second service starts the first one; isFirst then runs from
					// that task's onFinally.
					handleURLOne();
				}

				@Override
				public void onSuccess(BaseUrl authSuccess) {
					Constants.URL_BASE = authSuccess.app_api_host;
					Constants.URL_PIC_BASE = authSuccess.static_file_host;
					isFirst();
				}

				@Override
				protected void onFinally() throws RuntimeException {
					mUrlTask = null;
				}
			};
			mUrlTask.execute();
		}
	}

	private void handleURLOne() {
		if (mUrlTaskOne == null) {
			mUrlTaskOne = new SafeAsyncTask<BaseUrl>() {

				@Override
				public BaseUrl call() throws Exception {
					return postGetUrl(XzjUtils.postGetUrlOne());
				}

				@Override
				protected void onException(Exception e)
						throws RuntimeException {
				}

				@Override
				public void onSuccess(BaseUrl authSuccess) {
					Constants.URL_BASE = authSuccess.app_api_host;
					Constants.URL_PIC_BASE = authSuccess.static_file_host;
				}

				@Override
				protected void onFinally() throws RuntimeException {
					mUrlTaskOne = null;
					// Runs after success or failure, so startup always moves on.
					isFirst();
				}
			};
			mUrlTaskOne.execute();
		}
	}

	/**
	 * Fire-and-forget: the result and any error are discarded, and the field blocks a second
	 * concurrent send.
	 */
	private void postFirstDownload() {
		if (mFirstDownloadTask == null) {
			mFirstDownloadTask = new SafeAsyncTask<String>() {

				@Override
				public String call() throws Exception {
					return MiscModel.getInstance().firstDownload();
				}

				@Override
				protected void onException(Exception e)
						throws RuntimeException {
				}

				@Override
				public void onSuccess(String authSuccess) {
					
				}

				@Override
				protected void onFinally() throws RuntimeException {
					mFirstDownloadTask = null;
				}
			};
			mFirstDownloadTask.execute();
		}
	}
}
