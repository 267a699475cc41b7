package com.dorvivex.yh.ui.yuyueorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvivex.yh.AppHarness;
import com.dorvivex.yh.R;
import com.dorvivex.yh.model.OrderModel;
import com.dorvivex.yh.model.XzjApiError;
import com.dorvivex.yh.pojo.PayBackInfo;
import com.dorvivex.yh.ui.HomeActivity;
import com.dorvivex.yh.ui.XzjListFragment;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import stub.pay.PaymentActivity;

/** Helpers of the booking and order tests: orders made through OrderModel, the payment stand-in, lists. */
public abstract class OrderHarness extends AppHarness {
    /**
     * Static and never reset, so every booking in the run moves on to a later hour, across tests
     * as well.
     */
    private static int slot;

    @Before
    public void unpaid() {
        // Every test starts with payments answered as unpaid.
        PaymentActivity.answerPaid(false);
    }

    /** Books project with technician through the app's OrderModel at the next free hour from three days on (the
     * booking screens take the day after tomorrow). */
    protected static PayBackInfo book(String project, String technician) {
        OrderModel.YuyueInfo y = new OrderModel.YuyueInfo();
        y.project_id = project;
        y.technician_id = technician;
        y.appointment_address = "海淀区中关村大街1号";
        y.appointment_contact = "张三";
        while (true) {
            Calendar c = Calendar.getInstance();
            // slot / 12 is read before the next line increments slot. Slot 0 is three days on at
            // 8:00, slot 11 is at 19:00, and slot 12 is four days on at 8:00.
            c.add(Calendar.DATE, 3 + slot / 12);
            c.set(Calendar.HOUR_OF_DAY, 8 + slot++ % 12);
            c.set(Calendar.MINUTE, 0);
            // Seconds since the epoch, as text.
            y.appointment_time = String.valueOf(c.getTimeInMillis() / 1000);
            try {
                return OrderModel.sInstance.postQueRenYuYue(y);
            } catch (XzjApiError e) {
                // Failed tries use up slots as well. Once slot passes 80, about seven days of 12
                // hours, the error is thrown.
                if (slot > 80) throw e; // busy at that hour: try the next
            }
        }
    }

    /** The order as the backend has it now. */
    protected static PayBackInfo fetch(PayBackInfo o) {
        return OrderModel.sInstance.getJishiOrder(o.order_no);
    }

    /** Pays the order at the payment stand-in, which then tells the backend. */
    protected static void payAtStandIn(PayBackInfo o) {
        // Set to paid only for this run, then back to unpaid, so later payments in the test answer
        // unpaid unless the test changes it.
        PaymentActivity.answerPaid(true);
        Activity pay = Robolectric.buildActivity(PaymentActivity.class,
                new android.content.Intent().putExtra("order_id", o.order_id)).setup().get();
        waitFor("payment", pay::isFinishing);
        PaymentActivity.answerPaid(false);
        // "2" is the status of a paid order.
        assertEquals("2", fetch(o).status);
    }

    /** The next activity home started for a result, of class cls (null: any). */
    protected static IntentForResult started(HomeActivity home, Class<?> cls) {
        return waitFor("started " + cls, () -> {
            IntentForResult r;
            // Each entry read is consumed, including ones that do not match, so a later call will
            // not see them.
            while ((r = Shadows.shadowOf(home).getNextStartedActivityForResult()) != null) {
                // With cls null, any start whose request code is not -1 matches. With a class,
                // only intents naming it match, so intents without a component match only with
                // null.
                if (cls == null ? r.requestCode != -1 : r.intent.getComponent() != null
                        && cls.getName().equals(r.intent.getComponent().getClassName())) {
                    return r;
                }
            }
            return null;
        });
    }

    /** Runs the payment stand-in home started and hands its answer back to home. */
    protected static void answerPayment(HomeActivity home) {
        IntentForResult r = started(home, PaymentActivity.class);
        // The pay screen asks with request code 10.
        assertEquals(10, r.requestCode);
        Activity pay = Robolectric.buildActivity(PaymentActivity.class, r.intent).setup().get();
        waitFor("payment answer", pay::isFinishing);
        Shadows.shadowOf(home).receiveResult(r.intent, Shadows.shadowOf(pay).getResultCode(),
                Shadows.shadowOf(pay).getResultIntent());
        idle();
    }

    protected static <F extends Fragment> F second(HomeActivity home, Class<F> cls) {
        return waitForFragment(home, R.id.secondlevel_fragment_container, cls);
    }

    /** The child list of parent of class cls once it has loaded, e.g. a tab's order list. */
    protected static <F extends XzjListFragment<?>> F loadedChild(Fragment parent, Class<F> cls, int type) {
        return waitFor(cls.getSimpleName(), () -> {
            for (Fragment f : parent.getChildFragmentManager().getFragments()) {
                // A type below 0 accepts any list; otherwise the list's type argument must equal
                // it. A list counts as loaded once it is resumed and its loading spinner is not
                // visible.
                if (cls.isInstance(f) && f.isResumed() && (type < 0 || type == f.getArguments().getInt(OrderListFragment.KEY_LIST_TYPE))
                        && f.getView().findViewById(R.id.pb_loading).getVisibility() != View.VISIBLE) {
                    return cls.cast(f);
                }
            }
            return null;
        });
    }

    /** Opens the orders tab on tab (0 all, 1 pending, 2 in progress, 3 finished) and its loaded list. */
    protected static OrderListFragment ordersTab(HomeActivity home, int tab) {
        click(home.getWindow().getDecorView(), R.id.btn_home_order);
        OrderParentFragment parent = waitForFragment(home, R.id.firstlevel_fragment_container, OrderParentFragment.class);
        ((android.support.v4.view.ViewPager) parent.getView().findViewById(R.id.order_viewpager)).setCurrentItem(tab);
        // Lets the pager create the page before its list is looked for.
        idle();
        return loadedChild(parent, OrderListFragment.class, tab);
    }

    private static int index(XzjListFragment<PayBackInfo> list, PayBackInfo o) {
        ListView lv = list.getListView();
        for (int i = 0; i < lv.getCount(); i++) {
            // Matched by order number; -1 when the order is absent.
            if (o.order_no.equals(((PayBackInfo) lv.getItemAtPosition(i)).order_no)) {
                return i;
            }
        }
        return -1;
    }

    /** A freshly drawn row of the order in the list, or null when the list has none. */
    protected static View row(XzjListFragment<PayBackInfo> list, PayBackInfo o) {
        int i = index(list, o);
        // Drawn without a recycled view, so it reflects the adapter's data as it is now.
        return i < 0 ? null : list.getListView().getAdapter().getView(i, null, list.getListView());
    }

    /** Taps the order's row, opening its detail. */
    protected static OrderDetailFragment open(HomeActivity home, XzjListFragment<PayBackInfo> list, PayBackInfo o) {
        list.getListView().performItemClick(null, index(list, o), 0);
        return second(home, OrderDetailFragment.class);
    }

    /** Opens the time wheels from row, picks the day after tomorrow at the fourth hour; the time shown in shownId. */
    protected static String pickTime(View root, int row, int shownId) {
        click(root, row);
        android.app.AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((com.dorvivex.lib.widget.WheelView) d.findViewById(R.id.day)).setCurrentItem(2);
        ((com.dorvivex.lib.widget.WheelView) d.findViewById(R.id.hour)).setCurrentItem(3);
        d.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        String shown = text(root, shownId);
        assertTrue(shown.endsWith(" 11:00"));
        return shown;
    }

    /** Waits for the toast saying s, then forgets the toasts shown. */
    protected static void toast(String s) {
        // Only the latest toast is compared. Clearing afterwards means the next wait cannot match
        // this one.
        waitFor("toast " + s, () -> s.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    protected static String text(View root, int id) {
        View v = root.findViewById(id);
        assertNotNull("no view " + id, v);
        return ((TextView) v).getText().toString();
    }

    protected static boolean shows(View root, int id) {
        // Only VISIBLE counts; INVISIBLE and GONE both give false.
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
