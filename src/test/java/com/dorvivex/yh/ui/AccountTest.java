/*
 * Drives the account flows through the real screens. Each test starts the app, reaches
 * LoginActivity by tapping a tab or a Me entry, fills fields, taps buttons and waits for toasts or
 * fragments, then hands the result back to the home screen with returnResult. What the server
 * stored is checked through LoginModel.sInstance directly, by logging in with the new and the old
 * passwords. smsStep asks for a code, types the one the backend recorded for that phone and moves
 * on to the password form. setPassword then fills both password fields and waits for the activity
 * to finish with RESULT_OK.
 */
package com.dorvivex.yh.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvivex.yh.AppHarness;
import com.dorvivex.yh.R;
import com.dorvivex.yh.model.LoginModel;
import com.dorvivex.yh.model.XzjApiError;
import com.dorvivex.yh.ui.login.LoginActivity;
import com.dorvivex.yh.ui.login.LoginFragment;
import com.dorvivex.yh.ui.login.RegisterOneFragment;
import com.dorvivex.yh.ui.login.RegisterTwoFragment;
import com.dorvivex.yh.ui.misc.AboutMeFragment;
import com.dorvivex.yh.ui.misc.DisclaimerFragment;
import com.dorvivex.yh.ui.misc.MoreFragment;
import com.dorvivex.yh.ui.yuyueorder.OrderParentFragment;
import com.dorvivex.yh.widget.TimeButton;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** A1-A6: login, registration, forgotten and changed password, the disclaimer and logout. */
public class AccountTest extends AppHarness {
    /**
     * FIRST holds the home screen's tab fragments; FORM holds the login activity's current form,
     * which the disclaimer page also replaces.
     */
    private static final int FIRST = R.id.firstlevel_fragment_container;
    private static final int FORM = R.id.fragment_container;

    /**
     * The decor view lets findViewById reach every view in the window, including those inside
     * fragments.
     */
    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Compares the latest toast on each poll, so an older toast with the same text also passes;
     * smsStep resets the toasts before it waits for this reason.
     */
    private static void expectToast(String text) {
        waitFor("\"" + text + "\"", () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static LoginActivity loginFrom(HomeActivity home, int tab) {
        click(root(home), tab);
        return openStarted(home, LoginActivity.class);
    }

    /**
     * Checks the disclaimer's title, that its web view loaded the bundled asset page, and that the
     * asset holds at least one byte. It then taps the title's back button, and callers wait for
     * their own form to return.
     */
    private static void openDisclaimer(LoginActivity login, int link) throws Exception {
        click(root(login), link);
        DisclaimerFragment page = waitForFragment(login, FORM, DisclaimerFragment.class);
        assertEquals("免责申明", text(login, R.id.xzj_title));
        WebView web = (WebView) login.findViewById(R.id.xzj_discclaimer_wv);
        assertEquals("file:///android_asset/discaimer_one.htm", Shadows.shadowOf(web).getLastLoadedUrl());
        assertTrue(context().getAssets().open("discaimer_one.htm").read() >= 0);
        click(page.getView(), R.id.xzj_back);
    }

    /** Step one: asks the code for the phone shown, types what the stand-in sent, goes on. */
    private static void smsStep(LoginActivity login) {
        String phone = text(login, R.id.xzj_login_register_phonenumber);
        // Cleared so that the awaited toast must come from this request and not from an earlier
        // one.
        ShadowToast.reset();
        click(root(login), R.id.xzj_login_register_button);
        expectToast("验证码已发送，请查收");
        // Types the code the backend recorded for this phone, so no real SMS is needed.
        type(root(login), R.id.xzj_login_register_capacha, backend.lastSmsCode(phone));
        click(root(login), R.id.xzj_login_register_next);
        waitForFragment(login, FORM, RegisterTwoFragment.class);
    }

    private static void setPassword(LoginActivity login, String password) {
        type(root(login), R.id.reg_pwd_1, password);
        type(root(login), R.id.reg_pwd_2, password);
        click(root(login), R.id.reg_button);
        // Waits on finishing rather than on a toast, because an accepted password ends the
        // activity.
        waitFor("the account screen to finish", login::isFinishing);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(login).getResultCode());
    }

    /**
     * Logging in with the new password must succeed, since an XzjApiError there would fail the
     * test. Logging in with the old one must fail with the server's wrong-password message.
     */
    private static void assertPasswordChanged(String phone, String old, String now) {
        LoginModel.sInstance.login(phone, now);
        try {
            LoginModel.sInstance.login(phone, old);
            fail("the old password still works");
        } catch (XzjApiError e) {
            assertEquals("密码错误", e.getError());
        }
    }

    @Test
    public void loginShowsTheServersErrorsThenGoesOnToTheTabThatAsked() throws Exception {
        HomeActivity home = startApp();
        // Registering leaves the new customer logged in; clearing that login makes the order tab
        // ask for a login.
        String phone = registerCustomer();
        LoginModel.sInstance.clearLogin();
        LoginActivity login = loginFrom(home, R.id.btn_home_order);
        View v = root(login);
        // Tries an empty form, then a wrong password, then an unknown phone, expecting each one's
        // own error toast in turn.
        click(v, R.id.xzj_login_login_bt);
        expectToast("电话号码为空");
        type(v, R.id.xzj_login_phonenumber, phone);
        type(v, R.id.xzj_login_password, "abc124");
        click(v, R.id.xzj_login_login_bt);
        expectToast("密码错误");
        type(v, R.id.xzj_login_phonenumber, "13000000000");
        type(v, R.id.xzj_login_password, "abc123");
        click(v, R.id.xzj_login_login_bt);
        expectToast("该账号不存在");

        openDisclaimer(login, R.id.xzj_login_mianzhe);
        waitForFragment(login, FORM, LoginFragment.class);
        v = root(login);
        CheckBox show = (CheckBox) v.findViewById(R.id.login_check_cb);
        // Turning on the show-password box must switch the field to visible-password input and
        // change the box's label to the hide wording.
        show.performClick();
        EditText password = (EditText) v.findViewById(R.id.xzj_login_password);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
        assertEquals("隐藏密码", show.getText().toString());
        type(v, R.id.xzj_login_phonenumber, phone);
        type(v, R.id.xzj_login_password, "abc123");
        // Submits through the keyboard's done action instead of the login button.
        password.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor("login to finish", login::isFinishing);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(login).getResultCode());
        assertEquals(phone, LoginModel.sInstance.getLoginBean().getPhone());
        // Back on the home screen, the tab that asked for the login (order) must be the one shown
        // and checked.
        returnResult(home, login);
        waitForFragment(home, FIRST, OrderParentFragment.class);
        assertTrue(((CheckedTextView) home.findViewById(R.id.btn_home_order)).isChecked());
    }

    @Test
    public void registerTakesTheSmsCodeRefusesBadPasswordsAndLogsIn() throws Exception {
        HomeActivity home = startApp();
        LoginActivity login = loginFrom(home, R.id.btn_home_me);
        View v = root(login);
        click(v, R.id.xzj_login_register_tv);
        waitForFragment(login, FORM, RegisterOneFragment.class);
        // Takes the last eight digits of the clock, so repeated runs register a number the backend
        // has not seen.
        String phone = String.format("137%08d", System.currentTimeMillis() % 100000000);
        type(v, R.id.xzj_login_register_phonenumber, phone);
        TimeButton send = (TimeButton) v.findViewById(R.id.xzj_login_register_button);
        send.performClick();
        expectToast("验证码已发送，请查收");
        assertFalse(send.isEnabled());
        // The button rounds the time left up, (left + 999) / 1000, so the full 60 000 ms left
        // reads 60.
        assertEquals("60秒后重新获取", send.getText().toString());
        // Advancing the main looper by 60 s runs the posted ticks to the end of the count, which
        // re-enables the button and leaves only the after-text.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(send.isEnabled());
        assertEquals("重新获取", send.getText().toString());
        // A wrong code must be refused before the real code is entered in smsStep.
        type(v, R.id.xzj_login_register_capacha, "12345");
        click(v, R.id.xzj_login_register_next);
        expectToast("验证码错误");

        smsStep(login);
        openDisclaimer(login, R.id.xzj_register_two_mianzhe);
        waitForFragment(login, FORM, RegisterTwoFragment.class);
        // Each row holds the password, its repeat and the expected toast: empty fields, five
        // characters, and two entries that differ. The toast is read right after the click without
        // waiting, so these checks are made on the form itself.
        String[][] refused = {{"", "", "密码为空！"}, {"abc12", "abc12", "密码不足六位！"},
                {"abc123", "abc124", "密码不匹配！"}};
        for (String[] r : refused) {
            type(root(login), R.id.reg_pwd_1, r[0]);
            type(root(login), R.id.reg_pwd_2, r[1]);
            click(root(login), R.id.reg_button);
            assertEquals(r[2], ShadowToast.getTextOfLatestToast());
        }
        setPassword(login, "abc123");
        assertEquals(phone, LoginModel.sInstance.getLoginBean().getPhone());
        returnResult(home, login);
        waitForFragment(home, FIRST, AboutMeFragment.class);
        // Logging in again with the same password shows the account exists on the server; an error
        // here would fail the test.
        LoginModel.sInstance.login(phone, "abc123");
    }

    @Test
    public void forgottenPasswordSetsANewOne() {
        HomeActivity home = startApp();
        String phone = registerCustomer();
        LoginModel.sInstance.clearLogin();
        LoginActivity login = loginFrom(home, R.id.btn_home_me);
        click(root(login), R.id.xzj_login_forget_tv);
        waitForFragment(login, FORM, RegisterOneFragment.class);
        // The same RegisterOneFragment serves the forgotten-password flow, told apart here only by
        // its title.
        assertEquals("忘记密码", text(login, R.id.register_one_title));
        type(root(login), R.id.xzj_login_register_phonenumber, phone);
        smsStep(login);
        assertEquals("修改密码", text(login, R.id.input_pwd_title));
        setPassword(login, "xyz789");
        returnResult(home, login);
        waitForFragment(home, FIRST, AboutMeFragment.class);
        assertPasswordChanged(phone, "abc123", "xyz789");
    }

    @Test
    public void changePasswordFromMeKeepsThePhoneLocked() {
        HomeActivity home = startApp();
        String phone = registerCustomer();
        click(root(home), R.id.btn_home_me);
        AboutMeFragment me = waitForFragment(home, FIRST, AboutMeFragment.class);
        click(me.getView(), R.id.update_pwd_area);
        LoginActivity login = openStarted(home, LoginActivity.class);
        waitForFragment(login, FORM, RegisterOneFragment.class);
        assertEquals("修改密码", text(login, R.id.register_one_title));
        // Opened from Me, the phone field is filled with the logged-in customer's number and is
        // not focusable, so it cannot be edited.
        EditText phoneField = (EditText) login.findViewById(R.id.xzj_login_register_phonenumber);
        assertEquals(phone, phoneField.getText().toString());
        assertFalse(phoneField.isFocusable());
        smsStep(login);
        setPassword(login, "xyz789");
        assertPasswordChanged(phone, "abc123", "xyz789");
    }

    @Test
    public void logoutFromMoreAsksFirstThenOrdersAskForLoginAgain() {
        HomeActivity home = startApp();
        registerCustomer();
        click(root(home), R.id.btn_home_new);
        MoreFragment more = waitForFragment(home, FIRST, MoreFragment.class);
        View logout = more.getView().findViewById(R.id.xzj_more_outlogin);
        assertEquals(View.VISIBLE, logout.getVisibility());
        logout.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认退出吗？", Shadows.shadowOf(dialog).getMessage().toString());
        // The negative button must keep the login; only the positive button below clears it.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertNotNull(LoginModel.sInstance.getLoginBean());
        logout.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(LoginModel.sInstance.getLoginBean());
        // The logout entry hides once nobody is logged in.
        assertEquals(View.GONE, logout.getVisibility());
        // loginFrom waits for LoginActivity to start, so the order tab asking for a login again is
        // the final check.
        loginFrom(home, R.id.btn_home_order);
    }
}
