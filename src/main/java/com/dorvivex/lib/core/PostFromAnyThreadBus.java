package com.dorvivex.lib.core;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * An Otto bus that delivers every event on the main thread, after what is already queued there,
 * so that a screen brought back by a back-stack pop has registered before the event arrives.
 */
public class PostFromAnyThreadBus extends Bus {
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    public PostFromAnyThreadBus() {
        super(ThreadEnforcer.MAIN);
    }

    @Override
    public void post(final Object event) {
        // The event is queued even when posted from the main thread, so it is never delivered
        // inside the poster's call. This also keeps ThreadEnforcer.MAIN satisfied.
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                PostFromAnyThreadBus.super.post(event);
            }
        });
    }
}
