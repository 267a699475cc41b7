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
		// Replaces the default handler, so uncaught exceptions are only logged and the process is
		// not ended by the default handler.
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable throwable) {

				// Index 2 of the current stack trace is logged as the location along with the
				// message.
				Ln.e("Error" + Thread.currentThread().getStackTrace()[2], throwable.getLocalizedMessage());
				
			}
		});
	}
}
