package com.dorvivex.lib;

import android.app.Application;

import com.dorvivex.yh.common.Constants;
import com.dorvivex.yh.YhModule;

import dagger.ObjectGraph;

/**
 * Base application: builds the Dagger object graph that {@link Injector} injects through.
 */
public abstract class BootstrapApplication extends Application {

    private static BootstrapApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the graph is built, so that anything the graph provides (such as
        // BootstrapModule's UserAgentProvider) can reach this application.
        instance = this;
        Constants.sApplication = this;
        Injector.init(ObjectGraph.create(new YhModule(), new BootstrapModule()));
    }

    public static BootstrapApplication getInstance() {
        return instance;
    }

    protected abstract void workAroundCrash();

    /** True in the technician build of the app. */
    public static boolean isJishiApp() {
        // Reads the system property yh.jishi; false when it is unset or not "true".
        return Boolean.getBoolean("yh.jishi");
    }
}
