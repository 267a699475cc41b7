package com.dorvivex.lib.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

/** The User-Agent that the app sends with each request: app package and version, Android version. */
public class UserAgentProvider {
    private final Context context;
    private String userAgent;

    public UserAgentProvider(Context context) {
        this.context = context;
    }

    public String get() {
        // Built on the first call, then returned from the cache.
        if (userAgent == null) {
            String version = "0";
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                version = info.versionName;
            } catch (Exception ignored) {
                // No package info: the version stays "0".
            }
            // For example, a package com.example.app at version 1.2 on Android 4.4 gives
            // "com.example.app/1.2 (Android 4.4)".
            userAgent = context.getPackageName() + "/" + version + " (Android " + Build.VERSION.RELEASE + ")";
        }
        return userAgent;
    }
}
