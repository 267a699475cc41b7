/*
 * Robolectric tests of the technician app's leave and ranking screens. open sets the yh.jishi
 * property, starts the app, logs a technician in through LoginModel, opens Me and taps one entry,
 * then returns the view of the screen that entry opens. The whole-day test works on next month's
 * grid, tapping cells by their yyyyMMdd key. It has eight days refused, seven taken, two
 * cancelled, and then goes back to the current month. The hourly test takes two free slots on one
 * day, checks that they can no longer be picked, and cancels them from the day's sticky header.
 * The ranking test checks that the technician's own row comes first and the others follow ordered
 * by income.
 */
package com.dorvivex.yh.ui.jishi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvivex.yh.AppHarness;
import com.dorvivex.yh.R;
import com.dorvivex.yh.model.LoginModel;
import com.dorvivex.yh.pojo.Vacate;
import com.dorvivex.yh.pojo.Worker;
import com.dorvivex.yh.ui.HomeActivity;
import com.dorvivex.yh.ui.calendar.JishiCalendarFragment;
import com.dorvivex.yh.ui.calendar.JishiDate;
import com.dorvivex.yh.ui.calendar.JishiJieDanFragment;
import com.dorvivex.yh.ui.calendar.SelectQTimeFragment;
import com.dorvivex.yh.ui.misc.AboutMeFragment;
import com.dorvivex.yh.ui.projectAndWorker.WorkListFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** The technician app's whole-day leave (T5), hourly leave (T6) and ranking (T7), each opened from the Me screen. */
public class TechnicianLeaveTest extends AppHarness {
    /**
     * Set by open; slots and the ranking test look fragments up in this activity.
     */
    private HomeActivity home;

    /** Starts the technician app logged in as the technician of phone, opens Me and taps the entry. */
    private View open(String phone, int entry, Class<? extends android.support.v4.app.Fragment> screen) {
        // Set before startApp so that the app starts as the technician app.
        System.setProperty("yh.jishi", "true");
        home = startApp();
        // Logs in through the model, which skips the login screen.
        LoginModel.sInstance.login(phone, "js123456");
        click(home.findViewById(android.R.id.content), R.id.btn_home_me);
        click(waitForFragment(home, R.id.firstlevel_fragment_container, AboutMeFragment.class).getView(), entry);
        return waitForFragment(home, R.id.secondlevel_fragment_container, screen).getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void loaded(View calendar) {
        // A hidden progress bar means the month's data has loaded; the callers wait for this after
        // every month change and every leave change.
        waitFor("the month", () -> calendar.findViewById(R.id.pb_loading).getVisibility() != View.VISIBLE);
    }

    /** Taps the day's cell of the month grid. */
    private static void tap(GridView month, LocalDate day) {
        // BASIC_ISO_DATE gives yyyyMMdd with no separators, the same form as each cell's
        // serverAcceptString.
        String key = day.format(DateTimeFormatter.BASIC_ISO_DATE);
        for (int i = 0; i < month.getCount(); i++) {
            // Blank cells have a null serverAcceptString, and key.equals(null) is false, so they
            // are skipped.
            if (key.equals(((JishiDate) month.getItemAtPosition(i)).serverAcceptString)) {
                month.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        // Fails the test if the day has no cell in the grid shown.
        throw new AssertionError("no cell " + key);
    }

    @Test
    public void wholeDayLeaveAtMostSevenDaysInARowThenCancelled() {
        View v = open("13800000008", R.id.fragment_about_me_vacation, JishiCalendarFragment.class);
        loaded(v);
        // Day 10 of next month; the eight days tapped are the 10th to the 17th, all in the same
        // month, since every month has at least 28 days.
        LocalDate first = LocalDate.now().plusMonths(1).withDayOfMonth(10);
        click(v, R.id.next_month);
        loaded(v);
        // The header shows the year, 年, the month number without a leading zero, and 月.
        assertEquals(first.getYear() + "年" + first.getMonthValue() + "月", text(v, R.id.tv_current_month));
        GridView month = (GridView) v.findViewById(R.id.month_calendar);
        GridView add = (GridView) v.findViewById(R.id.new_off);
        GridView cancel = (GridView) v.findViewById(R.id.cancel_off);
        // Only when that cell is blank: tapping it must add nothing to the new-leave grid.
        if (((JishiDate) month.getItemAtPosition(7)).serverAcceptString == null) { // a blank before the 1st
            month.performItemClick(null, 7, 7);
            assertEquals(0, add.getCount());
        }
        // Eight days in a row, one more than allowed.
        for (int i = 0; i < 8; i++) {
            tap(month, first.plusDays(i));
        }
        assertEquals(8, add.getCount());
        click(v, R.id.new_vacation_btn);
        assertEquals("连续请假最多七天！", waitForToast("the seven-day rule"));
        // Tapping the eighth day again takes it out of the selection, which leaves seven.
        tap(month, first.plusDays(7));
        // The first new-leave item shows the two-digit month, e.g. month 3 gives "03月10日".
        assertEquals(String.format("%02d月10日", first.getMonthValue()), ((JishiDate) add.getItemAtPosition(0)).displayAsText);
        click(v, R.id.new_vacation_btn);
        // After submitting, the seven days move to the cancel grid and the new-leave grid empties.
        waitFor("seven days off", () -> cancel.getCount() == 7 && add.getCount() == 0);
        loaded(v);
        // Selects the first two days of leave for cancelling.
        tap(month, first);
        tap(month, first.plusDays(1));
        assertTrue(v.findViewById(R.id.cancel_vacation_btn).isEnabled());
        click(v, R.id.cancel_vacation_btn);
        waitFor("two cancelled", () -> cancel.getCount() == 5);
        loaded(v);
        // After cancelling the 10th and 11th, the cancel grid starts at the 12th.
        assertEquals(first.plusDays(2).format(DateTimeFormatter.BASIC_ISO_DATE),
                ((JishiDate) cancel.getItemAtPosition(0)).serverAcceptString);
        click(v, R.id.pre_month);
        loaded(v);
        // pre_month goes back to the current month.
        assertEquals(LocalDate.now().getYear() + "年" + LocalDate.now().getMonthValue() + "月", text(v, R.id.tv_current_month));
    }

    /** The time slot screen for the date picked: its laid-out rows whose checkbox shows (can be ticked). */
    private SelectQTimeFragment slots(List<View> pickable) {
        SelectQTimeFragment q = waitForFragment(home, R.id.secondlevel_fragment_container, SelectQTimeFragment.class);
        // The ternary returns null, so polling goes on until all 13 slots are there and more than
        // two rows are laid out.
        ListView list = waitFor("the slots", () -> q.getListView().getCount() == 13 && q.getListView().getChildCount() > 2 ? q.getListView() : null);
        // Only laid-out children are checked, so rows off screen never count as pickable.
        for (int i = 0; i < list.getChildCount(); i++) {
            // A hidden checkbox marks a slot that cannot be ticked in this mode.
            if (list.getChildAt(i).findViewById(R.id.xzj_time_select_ck).getVisibility() == View.VISIBLE) {
                pickable.add(list.getChildAt(i));
            }
        }
        return q;
    }

    private static View shown(View v, int id) {
        // Depth-first search that returns the first view with the id whose isShown is true, i.e.
        // the view and all its ancestors are visible.
        if (v.getId() == id && v.isShown()) {
            return v;
        }
        // The instanceof test in the loop condition ends the search at leaf views.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = shown(((ViewGroup) v).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void hourlyLeaveTakenSlotsCannotBeTakenAgainAndOnlyTheyCanBeCancelled() {
        View v = open("13800000008", R.id.fragment_about_me_hour_vacation, JishiJieDanFragment.class);
        // Submitting with no slot picked must be refused.
        click(v, R.id.qinjia_sure);
        assertEquals("请选择时间段", waitForToast("nothing picked refused"));
        LocalDate day = LocalDate.now().plusDays(10); // past the seven days the app asks for from today
        click(v, R.id.xzj_jiedan_data);
        // The wheels take indexes: the year counts from 2015, and month and day start at 0, so the
        // 1st of January of 2015 is 0, 0, 0.
        TechnicianOrdersTest.pickDate(day.getYear() - 2015, day.getMonthValue() - 1, day.getDayOfMonth() - 1);
        // The form shows the picked date as yyyy.MM.dd.
        assertEquals(day.format(DateTimeFormatter.ofPattern("yyyy.MM.dd")), text(v, R.id.xzj_detail_qinjia_time));
        click(v, R.id.xzj_worker_detail_time_rl);
        List<View> free = new ArrayList<View>();
        SelectQTimeFragment q = slots(free);
        // The slot texts are read before ticking so they can be compared with the form and the
        // saved leave.
        String[] picked = {text(free.get(0), R.id.xzj_select_time), text(free.get(1), R.id.xzj_select_time)};
        click(free.get(0), R.id.xzj_time_select_ck);
        click(free.get(1), R.id.xzj_time_select_ck);
        click(q.getView(), R.id.xzj_time_save);
        View form = waitForFragment(home, R.id.secondlevel_fragment_container, JishiJieDanFragment.class).getView();
        // The form joins the picked slots with ", ".
        waitFor("the slots picked", () -> (picked[0] + ", " + picked[1]).equals(text(form, R.id.xzj_detail_time)));
        // Clears earlier toasts so waitForToast reads the toast from this submit, not the earlier
        // refusal.
        ShadowToast.reset();
        click(form, R.id.qinjia_sure);
        assertEquals("请假成功", waitForToast("leave taken"));
        StickyListHeadersListView taken = (StickyListHeadersListView) form.findViewById(R.id.qingjia_list);
        waitFor("the slots listed", () -> taken.getAdapter().getCount() == 2);
        // The saved quantum has no spaces, so the shown slot text is compared with its spaces
        // removed.
        assertEquals(picked[0].replace(" ", ""), ((Vacate) taken.getAdapter().getItem(0)).getQuantum());
        assertEquals(picked[1].replace(" ", ""), ((Vacate) taken.getAdapter().getItem(1)).getQuantum());

        click(form, R.id.xzj_worker_detail_time_rl); // the same day again: the two are taken
        List<View> left = new ArrayList<View>();
        // Here the slot screen only counts what can still be picked, then goes back without
        // saving.
        click(slots(left).getView(), R.id.xzj_back_iv);
        // The two slots just taken no longer have a visible checkbox.
        assertEquals(free.size() - 2, left.size());
        View back = waitForFragment(home, R.id.secondlevel_fragment_container, JishiJieDanFragment.class).getView();
        // Waits until a cancel button is shown in a header of the leave list.
        View header = waitFor("the day's header", () -> shown(back, R.id.xzj_sticky_cancel));
        // The header shows the same date text as the form.
        assertEquals(text(v, R.id.xzj_detail_qinjia_time), text(back, R.id.header_textview));
        // Cancel from the header as it sticks once the day's second slot is the top row.
        StickyListHeadersListView list = (StickyListHeadersListView) back.findViewById(R.id.qingjia_list);
        // Builds the header for position 1, the day's second slot, and presses its cancel button,
        // which opens the slot screen in cancel mode.
        list.getAdapter().getHeaderView(1, null, list).findViewById(R.id.xzj_sticky_cancel).performClick();
        List<View> cancellable = new ArrayList<View>();
        SelectQTimeFragment c = slots(cancellable);
        // In cancel mode only the two slots taken can be ticked.
        assertEquals(2, cancellable.size());
        assertEquals(picked[0], text(cancellable.get(0), R.id.xzj_select_time));
        // In cancel mode the save button first reads 全选.
        assertEquals("全选", text(c.getView(), R.id.xzj_time_save));
        click(c.getView(), R.id.xzj_time_save); // 全选 ticks only what can be cancelled
        ShadowToast.reset();
        // The second press sends the cancellation.
        click(c.getView(), R.id.xzj_time_save);
        assertEquals("取消请假成功", waitForToast("leave cancelled"));
        View after = waitForFragment(home, R.id.secondlevel_fragment_container, JishiJieDanFragment.class).getView();
        waitFor("none left", () -> ((StickyListHeadersListView) after.findViewById(R.id.qingjia_list)).getAdapter().getCount() == 0);
    }

    @Test
    public void rankingListPutsTheTechnicianFirstThenRanksByIncome() {
        // Same phone as WANG_LI in TechnicianOrdersTest; the first row must be 王丽.
        open("13800000001", R.id.fragment_about_me_top_list, WorkListFragment.class);
        WorkListFragment f = waitForFragment(home, R.id.secondlevel_fragment_container, WorkListFragment.class);
        assertEquals("排行榜", text(f.getView(), R.id.title_tv));
        // Waits for more than one row, so at least one other technician is ranked.
        ListView list = waitFor("the ranking", () -> f.getListView().getCount() > 1 ? f.getListView() : null);
        Worker me = (Worker) list.getItemAtPosition(0);
        assertEquals("王丽", me.technician_name);
        // The visible gap container under her row sets her apart from the ranking below.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.gap_cotainer).getVisibility());
        assertEquals(me.sort, text(list.getChildAt(0), R.id.worker_sort));
        List<String> ranks = new ArrayList<String>();
        List<String> expected = new ArrayList<String>();
        // Starting at MAX_VALUE lets the first row pass; each later balance must be at most the
        // one before it, so incomes never rise.
        double income = Double.MAX_VALUE;
        for (int i = 1; i < list.getCount(); i++) {
            Worker w = (Worker) list.getItemAtPosition(i);
            ranks.add(w.sort);
            assertTrue(Double.parseDouble(w.account_balance) <= income);
            income = Double.parseDouble(w.account_balance);
        }
        // Ranks 1 to the row count, without hers; e.g. five rows with her sort "3" give 1, 2, 4,
        // 5.
        for (int rank = 1; rank <= list.getCount(); rank++) {
            if (!String.valueOf(rank).equals(me.sort)) {
                expected.add(String.valueOf(rank));
            }
        }
        assertEquals(expected, ranks);
    }
}
