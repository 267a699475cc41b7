package com.dorvivex.lib;

import android.app.Application;

import com.dorvivex.lib.core.UserAgentProvider;
import com.dorvivex.yh.common.Constants;
import com.dorvivex.yh.YhModule;

import javax.inject.Singleton;

import dagger.ObjectGraph;
import dagger.Provides;

/**
 * Base application: builds the Dagger object graph that {@link Injector} injects through.
 */
public abstract class BootstrapApplication extends Application {

    private static BootstrapApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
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
        return Boolean.getBoolean("yh.jishi");
    }

    /** Provides what YhModule leaves open. */
    @dagger.Module(library = true, complete = false)
    public static class BootstrapModule {
        @Provides @Singleton UserAgentProvider provideUserAgentProvider() {
            return new UserAgentProvider(instance);
        }
    }
}
