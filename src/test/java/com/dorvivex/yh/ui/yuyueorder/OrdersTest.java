/*
 * Tests the orders tab and each order's actions against the backend the harness provides. Each
 * test starts the app once, registers a customer and creates orders directly with
 * OrderHarness.book, paying some through payAtStandIn, then starts the app again so home loads
 * them and drives tabs, rows, detail, cancel, pay, rating and add-on screens. Order state is read
 * back with fetch; statuses seen here are "1" waiting for payment, "2" paid, "5" cancelled, "7"
 * while a refund runs and "6" completed. assertButtons checks which of the six order buttons a row
 * or detail view shows, in a fixed order.
 */
package com.dorvivex.yh.ui.yuyueorder;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.dorvivex.yh.R;
import com.dorvivex.yh.adapter.CommentAdapter;
import com.dorvivex.yh.adapter.CouponAdapter;
import com.dorvivex.yh.model.LoginModel;
import com.dorvivex.yh.model.OrderModel;
import com.dorvivex.yh.model.ProjectInfoModel;
import com.dorvivex.yh.pojo.CommentsForJishi;
import com.dorvivex.yh.pojo.CouponInfo;
import com.dorvivex.yh.pojo.PayBackInfo;
import com.dorvivex.yh.pojo.ProjectInfo;
import com.dorvivex.yh.ui.HomeActivity;
import com.dorvivex.yh.ui.misc.CouponFragment;
import com.dorvivex.yh.utils.TimeUtils;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.pay.PaymentActivity;

/** Issue 9: the orders tab and what each order's buttons do. */
public class OrdersTest extends OrderHarness {

    @Test
    public void tabsShowEachStatusWithItsButtonsAndRedDots() {
        startApp();
        registerCustomer();
        PayBackInfo unpaid = book("6", "8");
        PayBackInfo paid = book("1", "1");
        payAtStandIn(paid);
        // A second start is needed so home reads the orders booked after the first.
        HomeActivity home = startApp();
        View bar = home.getWindow().getDecorView();
        // The tab's red dot marks orders the customer has not opened yet.
        waitFor("the orders tab's red dot", () -> shows(bar, R.id.tv_home_order));

        OrderListFragment all = ordersTab(home, 0);
        View r = row(all, unpaid);
        assertEquals("待付款", text(r, R.id.xzj_order_iv_state));
        // In assertButtons order: the unpaid order offers cancel and pay, the paid one below
        // offers cancel, add-on and confirm completion; both rows carry an unseen dot.
        assertButtons(r, true, true, false, false, false, false);
        assertTrue(shows(r, R.id.red_dot));
        r = row(all, paid);
        assertEquals("已支付", text(r, R.id.xzj_order_iv_state));
        assertButtons(r, true, false, false, true, true, false);
        assertTrue(shows(r, R.id.red_dot));

        OrderListFragment pending = ordersTab(home, 1);
        // The pending tab holds only the unpaid order.
        assertEquals(1, pending.getListAdapter().getCount());
        // Booked after the list loaded, so it appears only after a refresh.
        PayBackInfo later = book("7", "9");
        View swipe = pending.getView().findViewById(R.id.swiperefresh);
        // A pull-down on the refresh layout: press at y=10, drag to y=400 and release there, at
        // x=100, all with one down and event time; the wait below proves the list reloaded.
        long now = SystemClock.uptimeMillis();
        for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, e[0], 100, e[1], 0));
        }
        waitFor("the pulled list", () -> row(pending, later) != null);
        // The finished tab is empty and the in-progress tab holds only the paid order.
        assertEquals(0, ordersTab(home, 3).getListAdapter().getCount());
        OrderListFragment going = ordersTab(home, 2);
        assertEquals(1, going.getListAdapter().getCount());
        // Opening the paid order's detail and going back marks it seen, so both its row's dot and
        // the tab's dot go away.
        open(home, going, paid);
        home.onBackPressed();
        waitFor("the dots cleared", () -> !shows(row(going, paid), R.id.red_dot) && !shows(bar, R.id.tv_home_order));
    }

    @Test
    public void payAnUnpaidOrderWithACoupon() {
        startApp();
        registerCustomer();
        PayBackInfo o = book("3", "2");
        HomeActivity home = startApp();
        // The pay button on the pending row opens the pay screen at the full price of 238.
        click(row(ordersTab(home, 1), o), R.id.xzj_order_item_pay_bt);
        ConfirmOrderFragment pay = second(home, ConfirmOrderFragment.class);
        View v = pay.getView();
        assertEquals("订单支付", text(v, R.id.xzj_confirm_order_title));
        assertEquals("￥238", text(v, R.id.xzj_confirm_order_pay_amount));
        // A coupon of 20 lowers it to 218.
        v = pickCoupon(home, v, "20");
        assertEquals("-￥20", text(v, R.id.xzj_confirm_order_coupon_tv));
        assertEquals("￥218", text(v, R.id.xzj_confirm_order_pay_amount));
        click(v, R.id.xzj_confirm_order_coupon_rl); // another row picked is the one drawn picked
        CouponFragment list = second(home, CouponFragment.class);
        waitFor("coupons", () -> list.getListAdapter().getCount() > 0);
        CouponAdapter coupons = (CouponAdapter) list.getListAdapter();
        int other = -1;
        // Every row is drawn once, and other ends as the index of the last coupon priced 10, or -1
        // if none.
        for (int i = 0; i < coupons.getCount(); i++) {
            coupons.getView(i, null, list.getListView());
            other = "10".equals(coupons.getItem(i).price) ? i : other;
        }
        // notifyNum moves the adapter's selection to that row; after every row is redrawn,
        // getmSelect must still report it.
        coupons.notifyNum(other);
        for (int i = 0; i < coupons.getCount(); i++) {
            coupons.getView(i, null, list.getListView());
        }
        assertEquals(other, coupons.getmSelect());
        // Back leaves the pay screen with the 20 coupon still applied, so tapping it again removes
        // it and restores 238.
        home.onBackPressed();
        v = second(home, ConfirmOrderFragment.class).getView();
        v = pickCoupon(home, v, "20"); // the chosen one again: taken back
        assertEquals("未使用优惠券", text(v, R.id.xzj_confirm_order_coupon_tv));
        assertEquals("￥238", text(v, R.id.xzj_confirm_order_pay_amount));
        v = pickCoupon(home, v, "10");

        // The first attempt is refused and the order stays "1"; then PaymentActivity is set to
        // accept, and the second attempt returns to the orders tab with status "2".
        click(v, R.id.xzj_confirm_order_pay_bt);
        answerPayment(home);
        assertTrue(text(v, R.id.xzj_confirm_order_state).contains("待付款"));
        assertEquals("1", fetch(o).status);
        PaymentActivity.answerPaid(true);
        click(v, R.id.xzj_confirm_order_pay_bt);
        answerPayment(home);
        waitForFragment(home, R.id.firstlevel_fragment_container, OrderParentFragment.class);
        PayBackInfo paid = fetch(o);
        assertEquals("2", paid.status);
        // 238 less the 10 coupon gives 228.
        assertEquals("228", paid.payment_amount);
    }

    @Test
    public void cancelWithAReasonThenDeleteClosedOrders() {
        startApp();
        registerCustomer();
        PayBackInfo unpaid = book("8", "11");
        PayBackInfo paid = book("9", "12");
        payAtStandIn(paid);
        // A third order left unpaid, later expired by the backend.
        PayBackInfo late = book("7", "10");
        HomeActivity home = startApp();
        click(row(ordersTab(home, 1), unpaid), R.id.xzj_order_item_cancel_bt);
        View v = second(home, CancelOrderFragment.class).getView();
        // Cancelling without a reason is refused; after one is picked, the order is cancelled and
        // its status becomes "5".
        click(v, R.id.xzj_cancel_bt);
        toast("请选择取消原因！");
        click(v, R.id.yuanyin_two);
        click(v, R.id.xzj_cancel_bt);
        toast("取消成功");
        assertEquals("5", fetch(unpaid).status);

        // The paid order is cancelled from its detail; being paid, it raises a dialog about a
        // refund, and accepting sets status "7".
        OrderDetailFragment d = open(home, ordersTab(home, 2), paid);
        click(d.getView(), R.id.xzj_order_item_cancel_bt);
        v = second(home, CancelOrderFragment.class).getView();
        click(v, R.id.yuanyin_four);
        click(v, R.id.xzj_cancel_bt);
        AlertDialog refund = waitFor("the refund dialog", ShadowAlertDialog::getLatestAlertDialog);
        assertTrue(Shadows.shadowOf(refund).getMessage().toString().contains("退款"));
        refund.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("7", fetch(paid).status);
        OrderListFragment closed = ordersTab(home, 3);
        View r = waitFor("refunding", () -> row(closed, paid));
        assertEquals("退款中", text(r, R.id.xzj_order_iv_state));
        // In the finished tab the refunding order shows no buttons at all.
        assertButtons(r, false, false, false, false, false, false);

        // The backend completes the refund and expires unpaid orders; forceRefresh then brings the
        // late order into the finished tab.
        backend.finishRefunds();
        backend.expireUnpaidOrders();
        closed.forceRefresh();
        waitFor("expired", () -> row(closed, late) != null);
        // All three closed orders offer delete and book again; each delete removes its row, and
        // the lambda captures o, effectively final on each pass.
        for (PayBackInfo o : new PayBackInfo[] {unpaid, paid, late}) {
            r = row(closed, o);
            assertButtons(r, false, false, true, false, false, true);
            click(r, R.id.xzj_order_item_delete_it);
            waitFor("deleted", () -> row(closed, o) == null);
        }
    }

    @Test
    public void detailShowsTheOrderAndTheStepsTheTechnicianMarked() {
        startApp();
        String phone = registerCustomer();
        PayBackInfo o = book("2", "1");
        payAtStandIn(o);
        // The property is set around a login with the technician's account and the two phase
        // updates, then cleared before the customer logs in again.
        System.setProperty("yh.jishi", "true");
        LoginModel.sInstance.login("13800000001", "js123456");
        OrderModel.sInstance.postUpdataOrder(o.order_no, "begin");
        OrderModel.sInstance.postUpdataOrder(o.order_no, "on-the-way");
        System.clearProperty("yh.jishi");
        LoginModel.sInstance.login(phone, "abc123");
        // Fetched after the updates, so it carries the on-the-way phase time.
        PayBackInfo now = fetch(o);
        HomeActivity home = startApp();
        View v = open(home, ordersTab(home, 2), o).getView();
        assertEquals("订单号：" + o.order_no, text(v, R.id.xzj_order_detail_id));
        assertEquals("已支付", text(v, R.id.xzj_order_detail_stutes));
        // The contact name book uses, then the customer's phone, joined by a space.
        assertEquals(o.appointment_contact + " " + phone, text(v, R.id.xzj_order_detail_name_number));
        assertEquals("产后腹直肌修复", text(v, R.id.detail_project_name));
        assertEquals("王丽", text(v, R.id.worker_name));
        assertEquals("中级", text(v, R.id.worker_level));
        assertEquals("￥268", text(v, R.id.detail_cur_payvalue));
        assertEquals("未使用优惠券", text(v, R.id.xzj_order_detail_coupon));
        // The detail reuses the row's button ids, so assertButtons applies: a paid order offers
        // cancel, add-on and confirm.
        assertButtons(v, true, false, false, true, true, false);
        // Two phases were marked, so only the first two progress times show, the second formatted
        // by getStrTime6.
        assertEquals(TimeUtils.getStrTime6(now.order_phase_on_the_way), text(v, R.id.xzj_progress_time_tv_two));
        assertTrue(shows(v, R.id.xzj_progress_time_tv_one) && shows(v, R.id.xzj_progress_time_tv_two));
        assertFalse(shows(v, R.id.xzj_progress_time_tv_three));
    }

    @Test
    public void confirmCompletionThenRate() {
        startApp();
        registerCustomer();
        PayBackInfo o = book("4", "5");
        payAtStandIn(o);
        HomeActivity home = startApp();
        // Confirming completion from the in-progress row finishes the order and opens the rating
        // screen.
        click(row(ordersTab(home, 2), o), R.id.xzj_order_item_sure_bt);
        toast("订单已完成");
        View v = second(home, ConfrimCompleteFragment.class).getView();
        click(v, R.id.xzj_rating_zhongping_ll);
        type(v, R.id.xzj_rating_content, "准时，手法还可以");
        click(v, R.id.xzj_sure_bt);
        toast("评论提交成功！");
        CommentsForJishi c = ProjectInfoModel.sInstance.getCommentsForJishi("5").get(0);
        assertEquals("准时，手法还可以", c.content);
        // The middle rating is stored as praise "2".
        assertEquals("2", c.praise);
        // Her picture does not stay in her row when it is drawn again for a comment without one.
        CommentAdapter comments = new CommentAdapter(home, ProjectInfoModel.sInstance.getCommentsForJishi("5"));
        // The view drawn for comment 0 is handed back as convertView for comment 1.
        View r = comments.getView(0, null, null);
        comments.getView(1, r, null);
        assertNull(((ImageView) r.findViewById(R.id.xzj_comment_icon)).getDrawable());
        // Completion sets status "6", and the finished row offers delete and book again.
        assertEquals("6", fetch(o).status);
        assertButtons(row(ordersTab(home, 3), o), false, false, true, false, false, true);
    }

    @Test
    public void addOnWithOneOfTheTechniciansProjectsThenBookAgain() {
        startApp();
        registerCustomer();
        PayBackInfo o = book("5", "4");
        payAtStandIn(o);
        // A second order left unpaid and expired at once, to be booked again from the finished
        // tab.
        PayBackInfo old = book("6", "7");
        backend.expireUnpaidOrders();
        HomeActivity home = startApp();
        click(row(ordersTab(home, 2), o), R.id.xzj_order_item_add_it);
        AdditionalOrderFragment add = second(home, AdditionalOrderFragment.class);
        waitFor("projects", () -> add.getListAdapter().getCount() == 3); // 刘静 serves 2, 5 and 1
        click(add.getView(), R.id.xzj_add_order_bt);
        // With no project selected, the add-on is refused.
        toast("请选择项目");
        add.getListView().performItemClick(null, 0, 0);
        String project = ((ProjectInfo) add.getListView().getItemAtPosition(0)).project_name;
        click(add.getView(), R.id.xzj_add_order_bt);
        View v = second(home, ConfrimCompleteFragment.SubscribeConfirmFragment.class).getView();
        assertEquals(project, text(v, R.id.xzj_subscribe_project_name));
        // The add-on takes the original order's finish_time as its time, and its contact number
        // can't be edited.
        assertEquals(TimeUtils.getStrTime1(o.finish_time), text(v, R.id.xzj_select_confirm_time));
        assertFalse(v.findViewById(R.id.xzj_subscribe_who_tv).isFocusable());
        click(v, R.id.xzj_subscribe_confirm_address_rl);
        // The time row opens no wheel dialog, so getLatestAlertDialog stays null.
        click(v, R.id.xzj_subscribe_confirm_time_rl);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        click(v, R.id.xzj_subcribe_confirm_bt);
        toast("请在5分钟内支付！");
        second(home, ConfirmOrderFragment.class);
        // The add-on is kept on the original order as append_order, flagged by is_append_order
        // "1".
        PayBackInfo added = fetch(o).append_order;
        assertEquals(project, added.project_name);
        assertEquals("1", added.is_append_order);
        assertEquals(o.finish_time, added.appointment_time);

        // Booking again from the expired row opens the confirm screen with no time and a contact
        // name that can't be edited; confirming without a time is refused.
        click(row(ordersTab(home, 3), old), R.id.xzj_order_item_again_bt);
        v = second(home, ConfrimCompleteFragment.SubscribeConfirmFragment.class).getView();
        assertEquals("", text(v, R.id.xzj_select_confirm_time));
        assertFalse(v.findViewById(R.id.xzj_subscribe_name_tv).isFocusable());
        click(v, R.id.xzj_subcribe_confirm_bt);
        toast("预约时间为空");
        // A new time and a free-text address both reach the pay screen, along with the old order's
        // project.
        String time = pickTime(v, R.id.xzj_subscribe_confirm_time_rl, R.id.xzj_select_confirm_time);
        click(v, R.id.xzj_subscribe_confirm_address_rl);
        View a = second(home, ConfrimCompleteFragment.PostpartumAddressFragment.class).getView();
        type(a, R.id.xzj_subcribe_edit_address, "西城区金融街5号");
        click(a, R.id.xzj_subcribe_address_click);
        v = second(home, ConfrimCompleteFragment.SubscribeConfirmFragment.class).getView();
        assertEquals("北京市  西城区金融街5号", text(v, R.id.xzj_select_confirm_address));
        click(v, R.id.xzj_subcribe_confirm_bt);
        toast("请在5分钟内支付！");
        View pay = second(home, ConfirmOrderFragment.class).getView();
        assertEquals(time, text(pay, R.id.xzj_confirm_order_time));
        assertEquals("北京市  西城区金融街5号", text(pay, R.id.xzj_confirm_order_address));
        assertEquals("中医推拿", text(pay, R.id.xzj_confirm_order_project));
    }

    /** Opens the coupon list from the pay screen, taps the coupon worth price: the pay screen again. */
    static View pickCoupon(HomeActivity home, View pay, String price) {
        click(pay, R.id.xzj_confirm_order_coupon_rl);
        CouponFragment c = second(home, CouponFragment.class);
        waitFor("coupons", () -> c.getListAdapter().getCount() > 0);
        ListView lv = c.getListView();
        for (int i = 0; i < lv.getCount(); i++) {
            lv.getAdapter().getView(i, null, lv); // drawn as the user sees them
        }
        // Every row whose price matches is tapped, so two coupons of one price would both be
        // tapped.
        for (int i = 0; i < lv.getCount(); i++) {
            if (price.equals(((CouponInfo) lv.getItemAtPosition(i)).price)) {
                lv.performItemClick(null, i, i);
            }
        }
        // Waits until the pay screen is back and returns its view.
        return second(home, ConfirmOrderFragment.class).getView();
    }

    /** Cancel, pay, delete, add, confirm, again, as the row shows them. */
    static void assertButtons(View r, boolean... b) {
        // Same order as b; b needs at least six values, and a failure message names the index.
        int[] ids = {R.id.xzj_order_item_cancel_bt, R.id.xzj_order_item_pay_bt, R.id.xzj_order_item_delete_it,
                R.id.xzj_order_item_add_it, R.id.xzj_order_item_sure_bt, R.id.xzj_order_item_again_bt};
        for (int i = 0; i < ids.length; i++) {
            assertEquals("button " + i, b[i], shows(r, ids[i]));
        }
    }
}
