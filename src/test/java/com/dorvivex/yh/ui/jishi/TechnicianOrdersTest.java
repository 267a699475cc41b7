/*
 * Robolectric tests of the technician app's orders, postpartum record and comments.
 * startWithPaidOrder acts as a new customer: it books technician 1, posts the pay notice straight
 * to the backend, then clears the login so each test logs in as the technician. openOrder opens
 * the orders tab, polls its child list fragments until one shows this order first, and opens the
 * order's detail. The tests cover the login screen, the order's step buttons, the record form and
 * the fields the backend receives, and the comments on her page. pickDate is static and is also
 * used by TechnicianLeaveTest for its date dialog.
 */
package com.dorvivex.yh.ui.jishi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvivex.lib.widget.WheelView;
import com.dorvivex.yh.AppHarness;
import com.dorvivex.yh.R;
import com.dorvivex.yh.common.Constants;
import com.dorvivex.yh.model.LoginModel;
import com.dorvivex.yh.model.OrderModel;
import com.dorvivex.yh.pojo.CommentsForJishi;
import com.dorvivex.yh.pojo.PayBackInfo;
import com.dorvivex.yh.pojo.Worker;
import com.dorvivex.yh.ui.HomeActivity;
import com.dorvivex.yh.ui.login.LoginActivity;
import com.dorvivex.yh.ui.misc.ChanhouLogFragment;
import com.dorvivex.yh.ui.projectAndWorker.ProjectAndWorkerFragment;
import com.dorvivex.yh.ui.projectAndWorker.WorkListFragment;
import com.dorvivex.yh.ui.projectAndWorker.WorkerDetailFragment;
import com.dorvivex.yh.ui.yuyueorder.AdditionalOrderFragment;
import com.dorvivex.yh.ui.yuyueorder.CommentFragment;
import com.dorvivex.yh.ui.yuyueorder.OrderJSDetailFragment;
import com.dorvivex.yh.ui.yuyueorder.OrderListFragment;
import com.dorvivex.yh.ui.yuyueorder.OrderParentFragment;
import com.dorvivex.yh.utils.TimeUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/** The technician app (yh.jishi): login (T1), an order's steps (T2), the postpartum record (T3), comments (T4). */
public class TechnicianOrdersTest extends AppHarness {
    /**
     * Phone and password of technician 1, who is booked by startWithPaidOrder.
     */
    static final String WANG_LI = "13800000001", PASSWORD = "js123456";
    /**
     * Shared across the tests: incrementAndGet gives 41, 42 and so on, so each order booked in the
     * run falls on its own day.
     */
    private static final AtomicInteger days = new AtomicInteger(40);
    /**
     * Set by startWithPaidOrder; openOrder finds the order in the list by its order_no.
     */
    private PayBackInfo order;

    /** Starts the technician app; a new customer books technician 1 (王丽, postpartum) and the payment notice pays it. */
    private HomeActivity startWithPaidOrder() throws Exception {
        System.setProperty("yh.jishi", "true");
        HomeActivity home = startApp();
        registerCustomer();
        OrderModel.YuyueInfo y = new OrderModel.YuyueInfo();
        y.project_id = "1";
        y.technician_id = "1";
        // Epoch seconds, as a string, of 02:00 in the system zone on that day.
        y.appointment_time = String.valueOf(LocalDate.now().plusDays(days.incrementAndGet())
                .atTime(2, 0).atZone(ZoneId.systemDefault()).toEpochSecond());
        y.appointment_address = "北京市朝阳区建国路1号";
        order = OrderModel.sInstance.postQueRenYuYue(y);
        // Posts the form body order_id=... to URL_BASE + "/pay_notify" to mark the order paid.
        HttpURLConnection c = (HttpURLConnection) new URL(Constants.URL_BASE + "/pay_notify").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("order_id=" + order.order_id).getBytes("UTF-8"));
        }
        // getResponseCode sends the request and waits for the reply; only 200 passes.
        assertEquals(200, c.getResponseCode());
        // Clears the customer's login so the technician can log in next.
        LoginModel.sInstance.clearLogin();
        return home;
    }

    /** The orders tab (logged in): the order shows first in "all"; opens its detail. */
    private OrderJSDetailFragment openOrder(HomeActivity home) {
        click(home.findViewById(android.R.id.content), R.id.btn_home_order);
        OrderParentFragment parent = waitForFragment(home, R.id.firstlevel_fragment_container, OrderParentFragment.class);
        // The orders tab holds several child list fragments; null keeps polling until one of them
        // shows this order in its first row.
        ListView list = waitFor("the order in the list", () -> {
            for (Fragment f : parent.getChildFragmentManager().getFragments()) {
                // Fragments whose view is not created yet are skipped, since getListView needs the
                // view.
                ListView l = f instanceof OrderListFragment && f.getView() != null ? ((OrderListFragment) f).getListView() : null;
                if (l != null && l.getCount() > 0 && order.order_no.equals(((PayBackInfo) l.getItemAtPosition(0)).order_no)) {
                    return l;
                }
            }
            return null;
        });
        list.performItemClick(null, 0, 0);
        return waitForFragment(home, R.id.secondlevel_fragment_container, OrderJSDetailFragment.class);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void technicianLogsInWithoutRegisterLinkAndSeesTheOrdersBookedWithHer() throws Exception {
        HomeActivity home = startWithPaidOrder();
        click(home.findViewById(android.R.id.content), R.id.btn_home_order);
        // Tapping orders while logged out starts LoginActivity for a result; the test builds that
        // activity from the recorded intent.
        ShadowActivity.IntentForResult login = Shadows.shadowOf(home).getNextStartedActivityForResult();
        Activity screen = Robolectric.buildActivity(LoginActivity.class, login.intent).setup().get();
        View root = screen.findViewById(android.R.id.content);
        // The technician app hides the register link.
        assertEquals(View.GONE, root.findViewById(R.id.xzj_login_register_tv).getVisibility());
        type(root, R.id.xzj_login_phonenumber, WANG_LI);
        type(root, R.id.xzj_login_password, "wrong1");
        click(root, R.id.xzj_login_login_bt);
        assertEquals("密码错误", waitForToast("the server's refusal"));
        type(root, R.id.xzj_login_password, PASSWORD);
        click(root, R.id.xzj_login_login_bt);
        // The screen finishes once the login is accepted.
        waitFor("login", screen::isFinishing);
        // Passes the login result back to home, as returning from the activity would.
        Shadows.shadowOf(home).receiveResult(login.intent, Shadows.shadowOf(screen).getResultCode(),
                Shadows.shadowOf(screen).getResultIntent());
        // The logged-in id must be "1", the technician the order was booked with.
        assertEquals("1", LoginModel.sInstance.getLoginBean().id);
        View detail = openOrder(home).getView();
        assertEquals("订单号：" + order.order_no, text(detail, R.id.xzj_order_detail_id));
        assertEquals("已支付", text(detail, R.id.xzj_order_detail_stutes));
    }

    /** Each step is re-fetched: the track and the status text follow the server; Back from the record shows "进行中". */
    @Test
    public void orderStepsAreSentRefetchedAndDrawnThenInProgressOpensTheRecord() throws Exception {
        HomeActivity home = startWithPaidOrder();
        LoginModel.sInstance.login(WANG_LI, PASSWORD);
        View d = openOrder(home).getView();
        int[] buttons = {R.id.xzj_progress_bt_one, R.id.xzj_progress_bt_two};
        int[] times = {R.id.xzj_progress_time_tv_one, R.id.xzj_progress_time_tv_two};
        // For each of the first two steps: the button is clickable before, the time text fills in
        // once the step is drawn, the button is then not clickable, and the status still reads
        // 已支付.
        for (int i = 0; i < 2; i++) {
            final int step = i;
            assertTrue(d.findViewById(buttons[i]).isClickable());
            click(d, buttons[i]);
            waitFor("step " + i + " drawn", () -> text(d, times[step]).length() > 0);
            assertFalse(d.findViewById(buttons[i]).isClickable());
            assertEquals("已支付", text(d, R.id.xzj_order_detail_stutes));
        }
        PayBackInfo server = OrderModel.sInstance.getJishiOrder(order.order_no);
        // The shown times must equal the server's phase times formatted by getStrTime6.
        assertEquals(TimeUtils.getStrTime6(server.order_phase_begin), text(d, R.id.xzj_progress_time_tv_one));
        assertEquals(TimeUtils.getStrTime6(server.order_phase_on_the_way), text(d, R.id.xzj_progress_time_tv_two));
        // The third step opens the record for the order's customer and moves the server status to
        // "3".
        click(d, R.id.xzj_progress_bt_three);
        ChanhouLogFragment log = waitForFragment(home, R.id.secondlevel_fragment_container, ChanhouLogFragment.class);
        assertEquals(order.user_id, log.getArguments().getString("user_id"));
        assertEquals("3", OrderModel.sInstance.getJishiOrder(order.order_no).status);
        // Back from the record asks for confirmation, which is answered with the positive button.
        click(log.getView(), R.id.xzj_back_iv);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        View again = waitForFragment(home, R.id.secondlevel_fragment_container, OrderJSDetailFragment.class).getView();
        // Polled until the status read again from the server shows 进行中.
        waitFor("the status re-fetched", () -> "进行中".equals(text(again, R.id.xzj_order_detail_stutes)));
    }

    /** Sets the wheels (year, month, day) of the date dialog shown last and presses "设置". */
    static void pickDate(int year, int month, int day) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        List<WheelView> wheels = new ArrayList<WheelView>();
        // Collects the wheels depth-first in view order, which is taken to be year, month, day.
        collect(dialog.getWindow().getDecorView(), wheels);
        // These are indexes, not values; each caller's date dialog starts its year wheel at its
        // own year.
        wheels.get(0).setCurrentItem(year);
        wheels.get(1).setCurrentItem(month);
        wheels.get(2).setCurrentItem(day);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void collect(View v, List<WheelView> out) {
        // Nothing inside a wheel is searched.
        if (v instanceof WheelView) {
            out.add((WheelView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @Test
    public void postpartumRecordIsKeptWithTheProjectPicked() throws Exception {
        HomeActivity home = startWithPaidOrder();
        LoginModel.sInstance.login(WANG_LI, PASSWORD);
        // Sends the first two steps straight through the model so the third button is ready.
        OrderModel.sInstance.postUpdataOrder(order.order_no, "begin");
        OrderModel.sInstance.postUpdataOrder(order.order_no, "on-the-way");
        click(openOrder(home).getView(), R.id.xzj_progress_bt_three);
        View v = waitForFragment(home, R.id.secondlevel_fragment_container, ChanhouLogFragment.class).getView();
        ViewGroup served = (ViewGroup) v.findViewById(R.id.xzj_record_com_project);
        waitFor("the projects served", () -> served.getChildCount() > 0);
        assertEquals("产后骨盆修复", ((TextView) served.getChildAt(0)).getText().toString());
        type(v, R.id.xzj_user_name, "李梅");
        click(v, R.id.xzj_log_brith);
        pickDate(10, 4, 19); // 1960.05.20 (years from 1950)
        click(v, R.id.xzj_myinfo_po);
        click(v, R.id.xzj_log_child_brith);
        pickDate(34, 2, 0); // 2014.03.01 (years from 1980)
        type(v, R.id.xzj_yun_can_one, "2");
        type(v, R.id.xzj_yun_can_two, "1");
        type(v, R.id.xzj_log_remark, "恢复良好");
        click(v, R.id.xzj_log_server_project);
        AdditionalOrderFragment picker = waitForFragment(home, R.id.secondlevel_fragment_container, AdditionalOrderFragment.class);
        // Technician 1 offers four postpartum projects.
        ListView projects = waitFor("her postpartum projects", () -> picker.getListView().getCount() == 4 ? picker.getListView() : null);
        // Position 1, the second project, is expected to be sent as project_id "2".
        projects.performItemClick(null, 1, 1);
        click(picker.getView(), R.id.xzj_add_order_bt);
        View form = waitForFragment(home, R.id.secondlevel_fragment_container, ChanhouLogFragment.class).getView();
        waitFor("the project shown", () -> "产后腹直肌修复".equals(text(form, R.id.xzj_log_server_project)));
        ViewGroup servedAgain = (ViewGroup) form.findViewById(R.id.xzj_record_com_project);
        // The form is rebuilt after the picker returns, so the projects served load again.
        waitFor("the projects served, loaded again", () -> servedAgain.getChildCount() > 0);
        // The date entered before the project was picked is still there.
        assertEquals("1960.05.20", text(form, R.id.xzj_log_brith));
        // Index of the record this submit is expected to add.
        int before = backend.recovers().size();
        click(form, R.id.xzj_temp_ok);
        assertEquals("提交成功", waitForToast("the record sent"));
        Map<String, String> r = waitFor("the record kept", () -> backend.recovers().size() > before ? backend.recovers().get(before) : null);
        assertEquals(order.user_id, r.get("user_id"));
        assertEquals("李梅", r.get("username"));
        // Dates are sent as epoch seconds of local midnight on that day.
        assertEquals(String.valueOf(LocalDate.of(1960, 5, 20).atStartOfDay(ZoneId.systemDefault()).toEpochSecond()), r.get("birth"));
        assertEquals(String.valueOf(LocalDate.of(2014, 3, 1).atStartOfDay(ZoneId.systemDefault()).toEpochSecond()), r.get("delivery_date"));
        assertEquals("2", r.get("delivery"));
        // The two yun_can fields are joined with a comma: 2 and 1 give "2,1".
        assertEquals("2,1", r.get("motherhood"));
        assertEquals("恢复良好", r.get("remarks"));
        assertEquals("2", r.get("project_id"));
        assertEquals("产后腹直肌修复", r.get("project_name"));
    }

    @Test
    public void commentsScreenShowsTheTechniciansOwnComments() {
        System.setProperty("yh.jishi", "true");
        HomeActivity home = startApp();
        LoginModel.sInstance.login(WANG_LI, PASSWORD);
        click(home.findViewById(android.R.id.content), R.id.home_home_nurse);
        ProjectAndWorkerFragment pw = waitForFragment(home, R.id.secondlevel_fragment_container, ProjectAndWorkerFragment.class);
        click(pw.getView(), R.id.button_worker);
        // Polls the child fragments until a WorkListFragment with a view has rows.
        ListView workers = waitFor("the technicians", () -> {
            for (Fragment f : pw.getChildFragmentManager().getFragments()) {
                if (f instanceof WorkListFragment && f.getView() != null && ((WorkListFragment) f).getListView().getCount() > 0) {
                    return ((WorkListFragment) f).getListView();
                }
            }
            return null;
        });
        // Taps the row whose id is "1", technician 1.
        for (int i = 0; i < workers.getCount(); i++) {
            if ("1".equals(((Worker) workers.getItemAtPosition(i)).id)) {
                workers.performItemClick(null, i, i);
            }
        }
        WorkerDetailFragment detail = waitForFragment(home, R.id.secondlevel_fragment_container, WorkerDetailFragment.class);
        waitFor("her page", () -> "王丽".equals(text(detail.getView(), R.id.worker_name)));
        click(detail.getView(), R.id.xzj_fragment_comment_rl);
        CommentFragment comments = waitForFragment(home, R.id.secondlevel_fragment_container, CommentFragment.class);
        ListView list = waitFor("her comments", () -> comments.getListView().getCount() > 0 ? comments.getListView() : null);
        List<String> shown = new ArrayList<String>();
        for (int i = 0; i < list.getCount(); i++) {
            shown.add(((CommentsForJishi) list.getItemAtPosition(i)).content);
        }
        // The shown list is the failure message; contains makes the test independent of the order
        // of comments and of any others.
        assertTrue(shown.toString(), shown.contains("王老师很专业，做完腰舒服多了。"));
        assertTrue(shown.toString(), shown.contains("手法很温柔，耐心讲解。"));
    }
}
