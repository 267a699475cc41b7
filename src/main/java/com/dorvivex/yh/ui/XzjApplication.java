package com.dorvivex.yh.ui;

import android.content.Context;

import com.baidu.mapapi.SDKInitializer;
import com.dorvivex.lib.BootstrapApplication;
import com.dorvivex.lib.util.Ln;

import java.util.Map;

public class XzjApplication extends BootstrapApplication {
	private static Context context;

	public static Map<String,Long> map;
	public void onCreate() {
		super.onCreate();
		// The handler is installed before anything else runs so later crashes in onCreate are also
		// caught.
		workAroundCrash();
		context = getApplicationContext();
		// 初始化百度地图SDK
		SDKInitializer.initialize(getApplicationContext());

	}

	public static Context getContext(){
		return context;
	}

	@Override
	protected void workAroundCrash() {
		// Logs each uncaught exception with its stack trace, then hands it on to the handler that
		// was there before, which ends the process as it would have without this one.
		final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable throwable) {

				// Index 2 of the current stack trace is logged as the location along with the
				// message and the exception itself.
				Ln.e("Error" + Thread.currentThread().getStackTrace()[2], throwable.getLocalizedMessage(), throwable);
				if (previous != null) {
					previous.uncaughtException(thread, throwable);
				}
			}
		});
	}
}
