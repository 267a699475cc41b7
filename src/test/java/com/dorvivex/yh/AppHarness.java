package com.dorvivex.yh;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.dorvivex.yh.common.Constants;
import com.dorvivex.yh.model.LoginModel;
import com.dorvivex.yh.ui.HomeActivity;
import com.dorvivex.yh.ui.splash.SplashActicity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import stub.backend.Backend;

/**
 * Base of the app's tests: the stand-in backend on a free loopback port, the address service
 * pointed at it, and the app started from its launcher as a person would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    /**
     * Static, so one backend serves every test in the run.
     */
    protected static Backend backend;
    private static final AtomicInteger phones = new AtomicInteger();

    @Before
    public void pointAtBackend() {
        if (backend == null) {
            // Port 0 lets the system pick a free port.
            backend = Backend.start(0);
        }
        System.setProperty("yh.address.one", backend.url());
        System.setProperty("yh.address.two", backend.url());
        // Cleared so that one test's setting does not reach the next.
        System.clearProperty("yh.jishi");
        // A new application each test: the models' service and bus come from its graph once the
        // splash screen has resolved the hosts again.
        Constants.URL_BASE = "unresolved";
        // The model is a static instance that outlives each test, so a login left by an earlier
        // test is dropped here.
        LoginModel.sInstance.clearLogin();
    }

    /** Starts the app from its launcher (not its first start) and returns the home screen. */
    protected HomeActivity startApp() {
        // Marks the app as already started once, so the splash screen goes straight on to the next
        // screen.
        context().getSharedPreferences("fisrt", Context.MODE_PRIVATE).edit().putBoolean("firststart", false).commit();
        Activity splash = Robolectric.buildActivity(SplashActicity.class).setup().get();
        Intent next = waitFor("the splash screen to open the next screen",
                () -> Shadows.shadowOf(splash).getNextStartedActivity());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        idle();
        return home;
    }

    /** Registers a new customer through the app's own account model and stays logged in. */
    protected String registerCustomer() {
        // 139 plus eight digits: counter 3 with nanoTime ending in 427 gives 4270003, so
        // "13904270003". This keeps numbers apart on the shared backend.
        String phone = "139" + String.format("%08d", phones.incrementAndGet() + (System.nanoTime() % 1000) * 10000);
        LoginModel.sInstance.applySmsCapacha(phone);
        // The code is read from what the backend recorded as sent to that phone.
        LoginModel.sInstance.registerUser(phone, "abc123", backend.lastSmsCode(phone));
        return phone;
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper and the app's background work until value gives non-null (or true). */
    protected static <T> T waitFor(String what, Callable<T> value) {
        // Gives up after 15 s of real time.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            idle();
            // Any exception, such as no intent yet, counts as not there yet.
            try {
                T v = value.call();
                // Anything non-null except Boolean.FALSE ends the wait, so one helper serves both
                // objects and conditions.
                if (v != null && !Boolean.FALSE.equals(v)) {
                    return v;
                }
            } catch (Exception e) {
                // Not there yet.
            }
            try {
                // The sleep leaves time for the app's background threads to finish their work.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // fail always throws; the return is there only because Java requires one.
        fail("timed out waiting for " + what);
        return null;
    }

    protected static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** The fragment shown in a container of the activity. */
    protected static Fragment shown(FragmentActivity activity, int containerId) {
        idle();
        return activity.getSupportFragmentManager().findFragmentById(containerId);
    }

    protected static <F extends Fragment> F waitForFragment(FragmentActivity activity, int containerId, Class<F> cls) {
        return cls.cast(waitFor(cls.getSimpleName(), () -> {
            Fragment f = shown(activity, containerId);
            // The fragment's view must also exist, so callers can look up views in it at once.
            return cls.isInstance(f) && f.getView() != null ? f : null;
        }));
    }

    protected static void click(View root, int id) {
        View v = root.findViewById(id);
        assertNotNull("no view " + id, v);
        v.performClick();
        idle();
    }

    protected static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    protected static String waitForToast(String what) {
        return waitFor(what, ShadowToast::getTextOfLatestToast);
    }

    /** The activity that from started for a result (login, ...), started as Android would. */
    protected static <A extends Activity> A openStarted(Activity from, Class<A> cls) {
        Intent next = waitFor(cls.getSimpleName(), () -> {
            Intent latest = Shadows.shadowOf(from).peekNextStartedActivityForResult().intent;
            return cls.getName().equals(latest.getComponent().getClassName()) ? latest : null;
        });
        // Taken off the queue so that a later call does not find the same intent again.
        Shadows.shadowOf(from).getNextStartedActivityForResult();
        A started = Robolectric.buildActivity(cls, next).setup().get();
        idle();
        return started;
    }

    /** Hands the result of an activity that has finished back to the one that started it. */
    protected static void returnResult(Activity to, Activity finished) {
        // The result code and intent only count once the activity has finished.
        assertTrue(finished.isFinishing());
        Shadows.shadowOf(to).receiveResult(finished.getIntent(), Shadows.shadowOf(finished).getResultCode(),
                Shadows.shadowOf(finished).getResultIntent());
        idle();
    }
}
