/*
 * Exercises HomeActivity: switching tabs when a tab needs a login, Back across the two fragment
 * containers, the banner pager and the category tiles, a login the backend expires, and which
 * screens join the event bus before they are shown. FIRST holds the tab fragments and SECOND holds
 * pages opened over them, which Back pops first. Time is moved with passTime on the main looper,
 * except where the activity reads the real clock.
 */
package com.dorvivex.yh.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import com.dorvivex.yh.AppHarness;
import com.dorvivex.yh.R;
import com.dorvivex.yh.common.Constants;
import com.dorvivex.yh.model.LoginModel;
import com.dorvivex.yh.model.ProjectInfoModel;
import com.dorvivex.yh.ui.address.AddNewAddressFragment;
import com.dorvivex.yh.ui.address.EditAddressFragment;
import com.dorvivex.yh.ui.calendar.JishiJieDanFragment;
import com.dorvivex.yh.ui.login.LoginActivity;
import com.dorvivex.yh.ui.misc.AboutUsFragment;
import com.dorvivex.yh.ui.misc.MoreFragment;
import com.dorvivex.yh.ui.misc.RecycleShowWebFragment;
import com.dorvivex.yh.ui.projectAndWorker.ProjectAndWorkerFragment;
import com.dorvivex.yh.ui.projectAndWorker.ProjectDetailFragment;
import com.dorvivex.yh.ui.projectAndWorker.WorkerDetailFragment;
import com.dorvivex.yh.ui.yuyueorder.ConfrimCompleteFragment;
import com.dorvivex.yh.ui.yuyueorder.OrderListFragment;
import com.dorvivex.yh.widget.AutoScrollViewPager;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** S2-S4: the home screen's tabs and Back, its banners and tiles, and an expired login. */
public class HomeTest extends AppHarness {
    private static final int FIRST = R.id.firstlevel_fragment_container;
    private static final int SECOND = R.id.secondlevel_fragment_container;

    private static boolean checked(HomeActivity home, int tab) {
        return ((CheckedTextView) home.findViewById(tab)).isChecked();
    }

    /**
     * Runs the main-looper tasks that fall due within millis of scheduler time, such as the
     * pager's auto-scroll and Picasso's delayed hand-over.
     */
    private static void passTime(long millis) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void tabsAskForLoginFallBackHomeAndBackPopsThenWarns() throws InterruptedException {
        HomeActivity home = startApp();
        View root = home.getWindow().getDecorView();
        // Each round switches to the More tab first, then to a tab that needs a login. Cancelling
        // the login must fall back to the home tab, not to More, and must leave the guarded tab
        // unchecked.
        for (int tab : new int[] {R.id.btn_home_order, R.id.btn_home_me}) {
            click(root, R.id.btn_home_new);
            waitForFragment(home, FIRST, MoreFragment.class);
            click(root, tab);
            LoginActivity login = openStarted(home, LoginActivity.class);
            click(login.getWindow().getDecorView(), R.id.login_back); // login cancelled
            returnResult(home, login);
            waitForFragment(home, FIRST, HomeHomeFragment.class);
            assertTrue(checked(home, R.id.btn_home_home));
            assertFalse(checked(home, tab));
        }

        click(root, R.id.btn_home_new);
        MoreFragment more = waitForFragment(home, FIRST, MoreFragment.class);
        click(more.getView(), R.id.xzj_fragment_more_aboutme);
        waitForFragment(home, SECOND, AboutUsFragment.class);
        // Back with a page in SECOND pops only that page and leaves the tab fragment in FIRST.
        home.onBackPressed();
        assertNull(shown(home, SECOND));
        assertTrue(shown(home, FIRST) instanceof MoreFragment);

        // On a tab the first Back only warns; only a second one within 800 ms leaves.
        ShadowToast.reset();
        home.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        Thread.sleep(850); // the rule reads the real clock
        ShadowToast.reset();
        // This press comes 850 ms after the first, past the 800 ms window, so it counts as a new
        // first press and warns again instead of finishing.
        home.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
    }

    @Test
    public void homeScreenShowsBannersOpensTilesAndStoresTheFix() {
        // The location fix is injected through system properties before start-up and cleared in
        // finally, so later tests in the same JVM do not see it.
        System.setProperty("yh.latitude", "39.9150");
        System.setProperty("yh.longitude", "116.4040");
        HomeActivity home;
        try {
            home = startApp();
        } finally {
            System.clearProperty("yh.latitude");
            System.clearProperty("yh.longitude");
        }
        // Starting the app must store the fix in ProjectInfoModel's static fields.
        assertEquals(39.9150, ProjectInfoModel.mLatitude, 1e-9);
        assertEquals(116.4040, ProjectInfoModel.mLongitude, 1e-9);

        AutoScrollViewPager pager = (AutoScrollViewPager) home.findViewById(R.id.home_pager_advert);
        // Three is the number of banners the test backend serves.
        waitFor("the stand-in's three banners", () -> pager.getAdapter().getCount() == 3);
        ImageView first = (ImageView) pager.getChildAt(0);
        waitFor("banner image from /static", () -> {
            passTime(50); // Picasso hands its results over after a short delay
            // The banner counts as loaded once the view's drawable is of the class named
            // PicassoDrawable.
            return first.getDrawable().getClass().getSimpleName().equals("PicassoDrawable");
        });
        first.performClick();
        RecycleShowWebFragment page = waitForFragment(home, SECOND, RecycleShowWebFragment.class);
        WebView web = (WebView) page.getView().findViewById(R.id.xzj_show_webview);
        // The first banner's page is URL_BASE plus its path, with URL_BASE as the splash screen
        // resolved it for this test.
        assertEquals(Constants.URL_BASE + "/banner/1", Shadows.shadowOf(web).getLastLoadedUrl());
        home.onBackPressed();
        // After 5 s of looper time, the auto-scroll must have moved the pager from item 0 to item
        // 1.
        passTime(5000);
        assertEquals(1, pager.getCurrentItem());

        View root = home.getWindow().getDecorView();
        int[] tiles = {R.id.home_home_nurse, R.id.home_home_healthcare};
        // Tile i opens the list with category i + 1, so the nurse tile gives 1 and the healthcare
        // tile gives 2.
        for (int i = 0; i < tiles.length; i++) {
            click(root, tiles[i]);
            ProjectAndWorkerFragment list = waitForFragment(home, SECOND, ProjectAndWorkerFragment.class);
            assertEquals(String.valueOf(i + 1), list.getArguments().getString("category"));
            home.onBackPressed();
            assertNull(shown(home, SECOND));
        }
        click(root, R.id.home_home_yuyue);
        waitForFragment(home, SECOND, ConfrimCompleteFragment.SelectYuYueItemFragment.class);
        home.onBackPressed();

        click(root, R.id.call_phone_helper);
        // The help button starts a dial intent for the app's service number, which the shadow
        // hands over here.
        Intent dial = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4001234567", dial.getDataString());
    }

    @Test
    public void expiredLoginBringsHomeBackClearsItAndOpensLogin() {
        HomeActivity home = startApp();
        registerCustomer();
        View root = home.getWindow().getDecorView();
        click(root, R.id.btn_home_new);
        waitForFragment(home, FIRST, MoreFragment.class);
        // From here the backend refuses every token issued so far, including the one
        // registerCustomer obtained.
        backend.expireTokens();
        click(root, R.id.btn_home_me); // the profile's request answers 401
        openStarted(home, LoginActivity.class);
        // Besides opening login, the expiry must clear the stored login and switch back to the
        // home tab.
        assertNull(LoginModel.sInstance.getLoginBean());
        waitForFragment(home, FIRST, HomeHomeFragment.class);
        assertTrue(checked(home, R.id.btn_home_home));
    }

    @Test
    public void screensBuiltButNotShownAreNotOnTheBus() {
        HomeActivity home = startApp();
        // As a pager or a restore builds them: no view yet, never resumed. An event reaching one
        // would write to views it does not have.
        Object[] built = {new AddNewAddressFragment(), new EditAddressFragment(), new JishiJieDanFragment(),
                new ProjectDetailFragment(), new WorkerDetailFragment(), new OrderListFragment()};
        // The test relies on unregister throwing IllegalArgumentException for an object that was
        // never registered, so reaching fail means the constructor itself put the screen on the
        // bus.
        for (Object screen : built) {
            try {
                home.bus.unregister(screen);
                fail(screen.getClass().getSimpleName() + " is on the bus");
            } catch (IllegalArgumentException notRegistered) {
                // as it should be
            }
        }
    }
}
