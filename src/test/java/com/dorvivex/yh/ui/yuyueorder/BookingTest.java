/*
 * Drives two booking journeys through the app's screens under Robolectric, using OrderHarness
 * helpers to wait for fragments, type, tap and read text. The first starts logged out, so choosing
 * a booking option routes through LoginActivity, whose result is handed back to home by hand
 * before the form appears. It then books for a contact picked from the Contacts provider declared
 * below and ends on the pay screen with the order still unpaid. The second checks the form's
 * validation order, a free-text address and how the time wheels behave at chosen local hours.
 * Tests that shift the default time zone rely on restoreZone to undo it.
 */
package com.dorvivex.yh.ui.yuyueorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.dorvivex.lib.widget.WheelView;
import com.dorvivex.yh.R;
import com.dorvivex.yh.model.AddressModel;
import com.dorvivex.yh.model.LoginModel;
import com.dorvivex.yh.model.MiscModel;
import com.dorvivex.yh.model.OrderModel;
import com.dorvivex.yh.pojo.PayBackInfo;
import com.dorvivex.yh.ui.HomeActivity;
import com.dorvivex.yh.ui.LocationFragment;
import com.dorvivex.yh.ui.login.LoginActivity;
import com.dorvivex.yh.ui.projectAndWorker.PostpartumFragment;
import com.dorvivex.yh.ui.projectAndWorker.ProjectAndWorkerFragment;
import com.dorvivex.yh.ui.projectAndWorker.ProjectDetailFragment;
import com.dorvivex.yh.ui.projectAndWorker.ProjectListFragment;
import com.dorvivex.yh.ui.projectAndWorker.WorkListFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Collections;
import java.util.TimeZone;

/** Issue 8: booking from home's booking tile to the pay screen. */
public class BookingTest extends OrderHarness {
    /**
     * Captured when JUnit builds the instance for each test, before any localHour call, so it
     * holds the zone the run began with.
     */
    private final TimeZone zone = TimeZone.getDefault();

    /**
     * Runs after every test, passed or failed, so a zone set by localHour never leaks into later
     * tests that read the clock.
     */
    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Local time becomes hour o'clock (the minutes as they are). */
    private static void localHour(int hour) {
        // Picks a whole-hour offset congruent to hour minus the current UTC hour modulo 24, kept
        // in -12..11; adding 36 before the second modulo lifts Java's negative remainders. E.g.
        // hour 3 at 10:00 UTC: (3-10)%24 = -7, (-7+36)%24 = 5, 5-12 = -7, and 10:00 UTC is 03:00
        // at UTC-7. Hour 21 at 02:00 UTC: 19+36 = 55, 55%24 = 7, offset -5, so local time is 21:00
        // on the previous date.
        int offset = ((hour - ZonedDateTime.now(ZoneOffset.UTC).getHour()) % 24 + 36) % 24 - 12;
        // Only the JVM default zone changes; code that reads the default zone, such as
        // Calendar.getInstance, then sees the new local hour.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(offset)));
    }

    @Test
    public void bookForSomeoneElseFromTheHomeTileAfterLogin() {
        // The first start registers a customer and saves one address for her; clearLogin then logs
        // out, so the second start shows home to a guest.
        startApp();
        String phone = registerCustomer();
        AddressModel.sInstance.addAddress("朝阳区光华路1号");
        LoginModel.sInstance.clearLogin();
        HomeActivity home = startApp();
        click(home.getWindow().getDecorView(), R.id.home_home_yuyue);
        // Picking the recovery option while logged out makes home start LoginActivity for a result
        // instead of opening the form.
        click(second(home, ConfrimCompleteFragment.SelectYuYueItemFragment.class).getView(), R.id.xzj_subcribe_popup_recovery);
        IntentForResult login = started(home, LoginActivity.class);
        // Robolectric does not launch activities that were started, so LoginActivity is built from
        // the captured intent and driven by hand.
        Activity la = Robolectric.buildActivity(LoginActivity.class, login.intent).setup().get();
        View lv = la.getWindow().getDecorView();
        type(lv, R.id.xzj_login_phonenumber, phone);
        type(lv, R.id.xzj_login_password, "abc123");
        click(lv, R.id.xzj_login_login_bt);
        // LoginActivity finishes once login succeeds; its result code and intent are then
        // delivered to home as the system would, which lets home go on to the form.
        waitFor("login", la::isFinishing);
        Shadows.shadowOf(home).receiveResult(login.intent, Shadows.shadowOf(la).getResultCode(), Shadows.shadowOf(la).getResultIntent());

        View v = second(home, PostpartumFragment.class).getView();
        // The contact number starts as the logged-in customer's phone.
        assertEquals("预约产后康复", text(v, R.id.postpartum_texttitle));
        assertEquals(phone, text(v, R.id.xzj_subscribe_who_tv));
        click(v, R.id.xzj_subscribe_isself); // for someone else: from the contacts
        // Booking for someone else empties the contact number, so it must come from the contacts.
        assertEquals("", text(v, R.id.xzj_subscribe_who_tv));
        // Registers the Contacts provider below under the contacts authority, so the app's contact
        // queries reach it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        click(v, R.id.xzj_subcribe_address_book);
        // A null class matches any activity started for a result; the address book asks for a
        // contact with ACTION_PICK.
        IntentForResult pick = started(home, null);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Answers the pick with contact 7's URI; the app then queries the provider and offers the
        // contact's numbers in a dialog.
        Shadows.shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        idle();
        ListView numbers = ShadowDialog.getLatestDialog().findViewById(R.id.xzj_contact_list);
        // Both phone rows of the provider are offered; tapping row 1 fills in the second number
        // and the contact's display name.
        assertEquals(2, numbers.getAdapter().getCount());
        numbers.performItemClick(numbers.getAdapter().getView(1, null, numbers), 1, 1);
        assertEquals("13700000002", text(v, R.id.xzj_subscribe_who_tv));
        assertEquals("李四", text(v, R.id.xzj_subscribe_name_tv));
        // The shown text, the day after tomorrow at 11:00, is compared later on the confirm and
        // pay screens.
        String time = pickTime(v, R.id.xzj_subscribe_time_rl, R.id.xzj_select_time);
        click(v, R.id.xzj_subscribe_address_rl);
        View a = second(home, ConfrimCompleteFragment.PostpartumAddressFragment.class).getView();
        assertEquals("朝阳区光华路1号", text(a, R.id.xzj_subscribe_address_one_tv));
        // The saved address is listed and already checked, so confirming takes it without a tap.
        assertTrue(((CheckBox) a.findViewById(R.id.xzj_subscribe_address_one)).isChecked()); // the default
        click(a, R.id.xzj_subcribe_address_click);
        v = second(home, PostpartumFragment.class).getView();
        assertEquals("朝阳区光华路1号", text(v, R.id.xzj_subscribe_address_tv));

        click(v, R.id.xzj_subcribe_sure_bt); // -> project, then technician
        ProjectAndWorkerFragment pw = second(home, ProjectAndWorkerFragment.class);
        // -1 accepts the child list whatever its list type; the first project row is tapped.
        loadedChild(pw, ProjectListFragment.class, -1).getListView().performItemClick(null, 0, 0);
        ProjectDetailFragment pd = second(home, ProjectDetailFragment.class);
        WorkListFragment workers = loadedChild(pd, WorkListFragment.class, -1);
        click(workers.getListAdapter().getView(0, null, workers.getListView()), R.id.worker_item_select);
        // Selecting the first technician stores it in OrderModel.sGlobalYuyue, whose name the
        // confirm screen must show.
        String technician = OrderModel.sGlobalYuyue.appointment_name;
        click(pd.getView(), R.id.yuyue);

        v = second(home, ConfrimCompleteFragment.SubscribeConfirmFragment.class).getView();
        assertEquals("产后骨盆修复", text(v, R.id.xzj_subscribe_project_name));
        assertEquals(technician, text(v, R.id.xzj_select_worker_name));
        assertEquals(time, text(v, R.id.xzj_select_confirm_time));
        assertEquals("朝阳区光华路1号", text(v, R.id.xzj_select_confirm_address));
        assertFalse(shows(v, R.id.xzj_confirm_time_arrow)); // the time is kept
        // An emptied contact name is refused with a toast before any order is posted; with the
        // name back, the order is created and the pay screen opens.
        type(v, R.id.xzj_subscribe_name_tv, "");
        click(v, R.id.xzj_subcribe_confirm_bt);
        toast("联系人为空");
        type(v, R.id.xzj_subscribe_name_tv, "李四");
        click(v, R.id.xzj_subcribe_confirm_bt);
        toast("请在5分钟内支付！");

        v = second(home, ConfirmOrderFragment.class).getView();
        assertEquals("确认订单", text(v, R.id.xzj_confirm_order_title));
        // Contact name and number are joined by one space.
        assertEquals("李四 13700000002", text(v, R.id.xzj_confirm_order_contact));
        assertEquals(time, text(v, R.id.xzj_confirm_order_time));
        // Index 0 is this booking, since the freshly registered customer has made no other order.
        PayBackInfo o = OrderModel.sInstance.getOrders("1").get(0);
        assertEquals("订单号：" + o.order_no, text(v, R.id.xzj_confirm_order_no));
        // The order was booked for another person and must carry is_delegate "1".
        assertEquals("1", o.is_delegate);
        assertEquals(text(v, R.id.xzj_confirm_order_pay_amount), "￥" + o.order_amount);
        click(v, R.id.xzj_confirm_order_pay_bt);
        answerPayment(home); // the payment stand-in answers unpaid
        // OrderHarness.unpaid sets PaymentActivity to refuse before each test, so both the screen
        // and the backend status "1" still show the order waiting for payment.
        assertTrue(text(v, R.id.xzj_confirm_order_state).contains("待付款"));
        assertEquals("1", fetch(o).status);
    }

    @Test
    public void theFormRefusesEmptyFieldsAndTakesAFreeTextAddress() {
        // Here the customer registers while home runs, so the form opens logged in.
        HomeActivity home = startApp();
        String phone = registerCustomer();
        AddressModel.sInstance.getAddressList(); // hers (none), not an earlier test's
        // Sets the profile's username, which the form offers as the default contact name.
        MiscModel.getInstance().uploadPic(Collections.singletonMap("username", "王五"), null);
        click(home.getWindow().getDecorView(), R.id.home_home_yuyue);
        click(second(home, ConfrimCompleteFragment.SelectYuYueItemFragment.class).getView(), R.id.xzj_subcribe_popup_healthcare);
        View v = second(home, PostpartumFragment.class).getView();
        assertEquals("预约保健", text(v, R.id.postpartum_texttitle));
        assertEquals("王五", text(v, R.id.xzj_subscribe_name_tv)); // the profile's name
        // With both fields emptied, the checks fire in a fixed order: phone number, then contact
        // name, then address; each fix moves the refusal to the next field.
        type(v, R.id.xzj_subscribe_name_tv, "");
        type(v, R.id.xzj_subscribe_who_tv, "");
        click(v, R.id.xzj_subcribe_sure_bt);
        toast("电话号码未填写");
        type(v, R.id.xzj_subscribe_who_tv, phone);
        click(v, R.id.xzj_subcribe_sure_bt);
        toast("联系人未填写");
        type(v, R.id.xzj_subscribe_name_tv, "王五");
        click(v, R.id.xzj_subcribe_sure_bt);
        toast("地址未选择");

        click(v, R.id.xzj_subscribe_address_rl);
        View a = second(home, ConfrimCompleteFragment.PostpartumAddressFragment.class).getView();
        // Confirming with nothing checked or typed is refused.
        click(a, R.id.xzj_subcribe_address_click);
        toast("没有选择服务地址");
        // Going back from the place search returns to the address screen, whose view must be
        // looked up again.
        click(a, R.id.xzj_address_addnew_rl); // a new address: the place search
        second(home, LocationFragment.class);
        home.onBackPressed();
        a = second(home, ConfrimCompleteFragment.PostpartumAddressFragment.class).getView();
        // Typed text becomes the address; the form shows it after a city prefix and two spaces.
        type(a, R.id.xzj_subcribe_edit_address, "东城区东直门外大街8号");
        click(a, R.id.xzj_subcribe_address_click);
        v = second(home, PostpartumFragment.class).getView();
        assertEquals("北京市  东城区东直门外大街8号", text(v, R.id.xzj_subscribe_address_tv));
        // With an address set, the missing time is the next refusal.
        click(v, R.id.xzj_subcribe_sure_bt);
        toast("时间未选择");
        localHour(3); // before 07:00 every hour from 08:00 is still ahead today
        click(v, R.id.xzj_subscribe_time_rl);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // At local 03:00 the hour wheel lists 14 hours.
        assertEquals(14, ((WheelView) d.findViewById(R.id.hour)).getViewAdapter().getItemsCount());
        // Dismissed without confirming, so still no time is set.
        d.dismiss();
        localHour(21); // today is over: back on today from another day's hour, no hour is set
        click(v, R.id.xzj_subscribe_time_rl);
        // The day wheel goes to day 2, the hour to index 3, then the day back to today; confirming
        // is refused since today has no hours left, and the form keeps no time.
        d = ShadowAlertDialog.getLatestAlertDialog();
        ((WheelView) d.findViewById(R.id.day)).setCurrentItem(2);
        ((WheelView) d.findViewById(R.id.hour)).setCurrentItem(3);
        ((WheelView) d.findViewById(R.id.day)).setCurrentItem(0);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        toast("该日已无可预约时间");
        click(v, R.id.xzj_subcribe_sure_bt);
        toast("时间未选择");
        // At local 21:00 the day after tomorrow still offers 11:00, so pickTime succeeds.
        pickTime(v, R.id.xzj_subscribe_time_rl, R.id.xzj_select_time);
        click(v, R.id.xzj_subcribe_sure_bt);
        // The healthcare booking hands category "2" to the project and technician screen.
        assertEquals("2", second(home, ProjectAndWorkerFragment.class).getArguments().getString("category"));
    }

    /** The contacts provider: contact 7 with two numbers. */
    public static class Contacts extends ContentProvider {
        /**
         * Returning true reports the provider as loaded, so queries are served.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Paths under /contacts answer the lookup of the picked contact: id 7, which has a
            // phone number.
            if (uri.getPath().startsWith("/contacts")) {
                MatrixCursor c = new MatrixCursor(new String[] {ContactsContract.Contacts._ID, ContactsContract.Contacts.HAS_PHONE_NUMBER});
                c.addRow(new Object[] {"7", "1"});
                return c;
            }
            // Every other path, such as the phone-number query, gets two numbers for the same
            // display name; selection and args are ignored.
            MatrixCursor c = new MatrixCursor(new String[] {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER});
            c.addRow(new Object[] {"李四", "13700000001"});
            c.addRow(new Object[] {"李四", "13700000002"});
            return c;
        }

        /**
         * Type, insert, delete and update are not used by these tests and do nothing.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
