/*
 * Robolectric tests for the detail screens reached from the nurse tile. They cover project detail,
 * technician detail, the appointment time picker, the sample technician and project pages, and the
 * comment list. Booking from either detail screen is checked step by step, one refusal toast for
 * each missing choice, then a redirect to LoginActivity and, after registering, the confirm
 * screen. Appointment times are compared with at(), which gives local epoch seconds. The one test
 * that changes the default time zone relies on the @After hook to restore it.
 */
package com.dorvivex.yh.ui.projectAndWorker;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvivex.yh.R;
import com.dorvivex.yh.adapter.XzjBaseAdapter;
import com.dorvivex.yh.model.OrderModel;
import com.dorvivex.yh.pojo.CommentsForJishi;
import com.dorvivex.yh.ui.DetailReadingFragment;
import com.dorvivex.yh.ui.HomeActivity;
import com.dorvivex.yh.ui.login.LoginActivity;
import com.dorvivex.yh.ui.misc.PictureFragment;
import com.dorvivex.yh.ui.yuyueorder.CommentFragment;
import com.dorvivex.yh.ui.yuyueorder.ConfrimCompleteFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Shadows;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.TimeZone;

import uk.co.senab.photoview.PhotoView;

/** P5-P9: project detail and its booking checks, technician detail, time slots, sample pages, comments. */
public class ProjectDetailTest extends ProjectsHarness {
    /**
     * Holds the default time zone as it was when the test instance was built, so restoreZone can
     * put it back after timeSlotsRefuseBusyAndTooSoonHours changes it.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The technicians page. */
    private static WorkListFragment technicians(ProjectAndWorkerFragment pw) {
        // Switches the pager to the technician page and waits for its list.
        click(pw.getView(), R.id.button_worker);
        return loaded(pw, WorkListFragment.class);
    }

    private static ProjectDetailFragment openProject(HomeActivity home, int row) {
        // Opens the nurse tile, waits for its project list and taps the given row, which opens
        // that project's detail.
        tapRow(loaded(openTile(home, R.id.home_home_nurse), ProjectListFragment.class), row);
        return waitForFragment(home, R.id.secondlevel_fragment_container, ProjectDetailFragment.class);
    }

    private static WorkerDetailFragment openTechnician(HomeActivity home, String name) {
        WorkListFragment list = technicians(openTile(home, R.id.home_home_nurse));
        tapRow(list, names(list).indexOf(name));
        return waitForFragment(home, R.id.secondlevel_fragment_container, WorkerDetailFragment.class);
    }

    private static long at(int days, int hour) {
        // Epoch seconds of the given whole hour, a number of days from today, in the default zone.
        // For example, at(3, 17) is 17:00 three days from today, the form appointment_time is
        // compared in.
        return LocalDate.now().plusDays(days).atTime(hour, 0).atZone(ZoneId.systemDefault()).toEpochSecond();
    }

    /**
     * The confirm screen must show the chosen project and technician.
     */
    private static void assertConfirmScreen(HomeActivity home, String project, String technician) {
        View confirm = waitForFragment(home, R.id.secondlevel_fragment_container,
                ConfrimCompleteFragment.SubscribeConfirmFragment.class).getView();
        assertEquals(project, text(confirm, R.id.xzj_subscribe_project_name));
        assertEquals(technician, text(confirm, R.id.xzj_select_worker_name));
    }

    @Test
    public void projectDetailBooksAfterTechnicianTimeAndLogin() {
        HomeActivity home = startApp();
        ProjectDetailFragment detail = openProject(home, 4); // 产后康复套餐, of two projects
        WorkListFragment techs = loaded(detail, WorkListFragment.class);
        View v = detail.getView();
        assertEquals("产后康复套餐", text(v, R.id.projectname));
        // The project shows its two price levels side by side.
        assertEquals("￥348", text(v.findViewById(R.id.xzj_project_level_and_price), R.id.xzj_level_price_curprice));
        assertEquals("￥518", text(v.findViewById(R.id.xzj_project_level_and_price_two), R.id.xzj_level_price_curprice));
        assertEquals(asList("王丽", "张红梅", "刘静", "黄丽娟"), names(techs));
        // The reading page lists two entries, and the second is a related project.
        LinearLayout reading = (LinearLayout) page(detail, DetailReadingFragment.class).getView().findViewById(R.id.xzj_reading_ll);
        assertEquals(2, reading.getChildCount());
        assertEquals("产后腹直肌修复", text(reading.getChildAt(1), R.id.title));

        // Booking refuses with one toast for each missing step: first the technician, then the
        // time.
        assertEquals("请先选择技师", toastOf(() -> click(v, R.id.yuyue)));
        tapInRow(techs, 1, R.id.worker_item_select);
        // Selecting a technician opens the time picker. Backing out of it leaves no time chosen.
        picker(home);
        home.onBackPressed();
        idle();
        assertEquals("请先选择项目预约时间", toastOf(() -> click(v, R.id.yuyue)));
        tapInRow(techs, 1, R.id.worker_item_select);
        // In these tests the second argument is a slot from 8:00, one hour per step. Slot 9 gives
        // 17:00, matching at(3, 17).
        pick(picker(home), 3, 9);
        assertEquals(String.valueOf(at(3, 17)), OrderModel.sGlobalYuyue.appointment_time);
        // While logged out, booking starts LoginActivity. After registering, the same click opens
        // the confirm screen.
        click(v, R.id.yuyue);
        assertEquals(LoginActivity.class.getName(),
                Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        registerCustomer();
        click(v, R.id.yuyue);
        assertConfirmScreen(home, "产后康复套餐", "张红梅");
    }

    @Test
    public void technicianDetailBooksAfterTimeProjectAndLogin() {
        HomeActivity home = startApp();
        WorkerDetailFragment detail = openTechnician(home, "杨敏");
        ProjectListFragment projects = loaded(detail, ProjectListFragment.class);
        View v = detail.getView();
        assertEquals("朝阳区 三里屯", text(v, R.id.worker_fuwushangquan));
        assertEquals("￥ 238", text(projects.getListAdapter().getView(0, null, projects.getListView()), R.id.xzj_project_list_price));

        assertEquals("请先选择项目预约时间", toastOf(() -> click(v, R.id.xzj_fragment_detail_bt)));
        click(v, R.id.xzj_worker_detail_yuyue_time_rl);
        pick(picker(home), 4, 5);
        // The chosen time is shown as the date with dots and the hour, for example slot 5 on day 4
        // becomes "<date> 13:00".
        assertEquals(LocalDate.now().plusDays(4).toString().replace('-', '.') + " 13:00", text(v, R.id.xzj_detail_yuyue_time));
        // With a time chosen, booking still needs a project, which is selected through the row's
        // select control.
        assertEquals("请先选择项目", toastOf(() -> click(v, R.id.xzj_fragment_detail_bt)));
        tapInRow(projects, 1, R.id.xzj_project_list_select);
        click(v, R.id.xzj_fragment_detail_bt);
        assertEquals(LoginActivity.class.getName(),
                Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        registerCustomer();
        click(v, R.id.xzj_fragment_detail_bt);
        assertConfirmScreen(home, "产后腹直肌修复", "杨敏");

        // Back from the confirm screen returns to the technician detail, whose project page must
        // load again before the pager is moved.
        home.onBackPressed();
        WorkerDetailFragment again = waitForFragment(home, R.id.secondlevel_fragment_container, WorkerDetailFragment.class);
        loaded(again, ProjectListFragment.class);
        ((ViewPager) again.getView().findViewById(R.id.worker_viewpager)).setCurrentItem(1);
        View synopsis = waitFor("the synopsis tab", () -> page(again, SynopsisFragment.class)).getView();
        // The synopsis shows the ID number masked in its middle. The certificate link opens a
        // zoomable picture page.
        assertEquals("110105********1228", text(synopsis, R.id.worker_card));
        click(synopsis, R.id.look_worker_card);
        View picture = waitForFragment(home, R.id.secondlevel_fragment_container, PictureFragment.class).getView();
        assertEquals("从业资格证", text(picture, R.id.title_name));
        PhotoView photo = (PhotoView) picture.findViewById(R.id.xzj_picture_iv);
        assertTrue(photo.canZoom());
        assertSame(photo.getIPhotoViewImplementation(), Shadows.shadowOf(photo).getOnTouchListener()); // its own zoom
    }

    @Test
    public void timeSlotsRefuseBusyAndTooSoonHours() {
        // Local time 11 o'clock: today's 12:00 is under an hour ahead, today's later slots are not.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(11 - ZonedDateTime.now(ZoneOffset.UTC).getHour())));
        HomeActivity home = startApp();
        registerCustomer();
        // Books this technician at 15:00 two days ahead through OrderModel, so that slot is busy
        // when the picker opens.
        OrderModel.YuyueInfo busy = new OrderModel.YuyueInfo();
        busy.project_id = "1";
        busy.technician_id = "15"; // 林小红
        busy.appointment_level = "1";
        busy.appointment_time = String.valueOf(at(2, 15));
        busy.appointment_address = "北京市朝阳区望京街1号";
        OrderModel.sInstance.postQueRenYuYue(busy);

        WorkerDetailFragment detail = openTechnician(home, "林小红");
        loaded(detail, ProjectListFragment.class);
        click(detail.getView(), R.id.xzj_worker_detail_yuyue_time_rl);
        YuyueTimePickerFragment slots = picker(home);
        assertEquals("这个时间段不可以预约！", toastOf(() -> pick(slots, 2, 7))); // 15:00, booked
        assertEquals("这个时间段不可以预约！", toastOf(() -> pick(slots, 0, 4))); // 12:00 today
        // Refused slots leave the picker open. A free slot, 16:00 on day 2, closes it and stores
        // the time.
        assertTrue(slots.isAdded());
        pick(slots, 2, 8);
        assertFalse(slots.isAdded());
        assertEquals(String.valueOf(at(2, 16)), OrderModel.sGlobalYuyue.appointment_time);
    }

    @Test
    public void samplePagesAndCommentsWithLoadMore() {
        HomeActivity home = startApp();
        ProjectDetailFragment detail = openProject(home, 2); // 催乳通乳
        WorkListFragment techs = loaded(detail, WorkListFragment.class);
        // From a project detail, tapping a technician opens the sample technician page instead of
        // the full detail.
        tapRow(techs, names(techs).indexOf("杨敏"));
        View sample = waitForFragment(home, R.id.secondlevel_fragment_container, SampleWorkerFragment.class).getView();
        waitFor("the technician", () -> "杨敏".equals(text(sample, R.id.worker_name)));
        assertEquals("朝阳区 三里屯", text(sample, R.id.worker_fuwushangquan));

        click(sample, R.id.xzj_fragment_comment_rl);
        CommentFragment comments = waitForFragment(home, R.id.secondlevel_fragment_container, CommentFragment.class);
        // The first load shows eight comments, newest first. The adapter is kept so the later load
        // can be compared with it.
        waitFor("the comments", () -> comments.getListAdapter().getCount() == 8);
        XzjBaseAdapter<CommentsForJishi> first = comments.getListAdapter();
        assertEquals("催乳很有效果，第二天就通了。", first.getItem(0).content); // the newest
        settle();
        comments.getListView().setSelection(7);
        settle();
        // Scrolling to the end loads again and replaces the adapter. Count and order stay the
        // same, so no comment is duplicated or lost.
        waitFor("more comments", () -> comments.getListAdapter() != first);
        assertEquals(first.getCount(), comments.getListAdapter().getCount());
        for (int i = 0; i < first.getCount(); i++) {
            assertEquals(first.getItem(i).content, comments.getListAdapter().getItem(i).content);
        }

        home.onBackPressed(); // each screen is let load before leaving it
        View back = waitForFragment(home, R.id.secondlevel_fragment_container, SampleWorkerFragment.class).getView();
        waitFor("the technician again", () -> "杨敏".equals(text(back, R.id.worker_name)));
        home.onBackPressed();
        View project = waitForFragment(home, R.id.secondlevel_fragment_container, ProjectDetailFragment.class).getView();
        waitFor("the project again", () -> "催乳通乳".equals(text(project, R.id.projectname)));
        home.onBackPressed();
        ProjectAndWorkerFragment pw = waitForFragment(home, R.id.secondlevel_fragment_container, ProjectAndWorkerFragment.class);
        // Tapping a project in the technician detail opens the sample project page with its
        // indication text.
        tapRow(technicians(pw), 0); // 王丽
        WorkerDetailFragment worker = waitForFragment(home, R.id.secondlevel_fragment_container, WorkerDetailFragment.class);
        ProjectListFragment projects = loaded(worker, ProjectListFragment.class);
        tapRow(projects, 0);
        View sampleProject = waitForFragment(home, R.id.secondlevel_fragment_container, SampleProjectFragment.class).getView();
        waitFor("the sample project", () -> "产后骨盆修复".equals(text(sampleProject, R.id.projectname)));
        assertEquals("产后42天以上的妈妈", text(sampleProject, R.id.indication));
    }
}
