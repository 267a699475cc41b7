/*
 * Robolectric tests of app start-up through SplashActicity, run against the harness backend. The
 * first test starts the splash with the second address set to a closed local port. It checks that
 * the guide opens, that Constants.URL_BASE is set to the backend's "/api" path and that the
 * backend records one more first download. A second start must then open HomeActivity and finish
 * the splash. The other test checks that an uncaught exception still reaches the default handler
 * that was installed before workAroundCrash ran.
 */
package com.dorvivex.yh.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.dorvivex.yh.AppHarness;
import com.dorvivex.yh.common.Constants;
import com.dorvivex.yh.ui.splash.GuideActivity;
import com.dorvivex.yh.ui.splash.SplashActicity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/** S1: the start resolves the hosts, reports the first download and opens the guide once. */
public class StartTest extends AppHarness {

    @Test
    public void firstStartResolvesHostsAndOpensGuideThenHome() {
        System.setProperty("yh.address.two", "http://127.0.0.1:9"); // the second address is down
        // The count is taken before the start so the later wait looks for exactly one more
        // download, whatever the backend already holds.
        int downloads = backend.firstDownloads().size();
        Activity splash = Robolectric.buildActivity(SplashActicity.class).setup().get();
        // waitFor returns the intent once the splash has started an activity; Robolectric records
        // the intent instead of launching it.
        Intent next = waitFor("the guide", () -> Shadows.shadowOf(splash).getNextStartedActivity());
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(backend.url() + "/api", Constants.URL_BASE);
        waitFor("firstDownload", () -> backend.firstDownloads().size() == downloads + 1);

        // Second start in the same test: the guide has already been shown, so this start must go
        // straight to HomeActivity.
        Activity again = Robolectric.buildActivity(SplashActicity.class).setup().get();
        next = waitFor("home", () -> Shadows.shadowOf(again).getNextStartedActivity());
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void anUncaughtExceptionGoesOnToTheHandlerBefore() throws InterruptedException {
        // A one-element array lets the lambda store the throwable, because a lambda can only
        // capture effectively final locals.
        Throwable[] seen = new Throwable[1];
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // This recorder is installed before workAroundCrash, so it is the earlier handler that the
        // app's handler must pass exceptions on to.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> seen[0] = e);
        try {
            ((XzjApplication) RuntimeEnvironment.getApplication()).workAroundCrash();
            RuntimeException crash = new RuntimeException("crash");
            Thread worker = new Thread(() -> {
                throw crash;
            });
            worker.start();
            // The uncaught handler runs on the worker thread before it ends, so after join seen[0]
            // is already set.
            worker.join();
            assertSame(crash, seen[0]); // the process ends, as without the app's handler
        } finally {
            // Restores the JVM-wide handler so later tests do not inherit the recorder.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
