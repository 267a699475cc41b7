/*
 * Robolectric tests for the screen opened from the home tiles, a pager that holds the project
 * list, the technician list and two filter pages. They check each category's projects, paging of
 * technicians on scroll, the four sort buttons, the combined and project filters, back handling
 * from the filter pages and the name search. The helpers read project names in order, test whether
 * the shown technicians are sorted and a full first page, and read the current pager page. Harness
 * helpers open tiles and wait for a pager page to load.
 */
package com.dorvivex.yh.ui.projectAndWorker;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorvivex.yh.R;
import com.dorvivex.yh.pojo.Worker;
import com.dorvivex.yh.ui.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.math.BigDecimal;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.function.Function;

/** P1-P4: project lists, technician sorts and load more, the two filter pages, the name search. */
public class ProjectAndWorkerTest extends ProjectsHarness {

    /**
     * Reads the project names in the adapter's order, so the tests check both the contents and the
     * order.
     */
    private static List<String> projectNames(ProjectListFragment list) {
        List<String> res = new java.util.ArrayList<String>();
        for (int i = 0; i < list.getListAdapter().getCount(); i++) {
            res.add(list.getListAdapter().getItem(i).project_name);
        }
        return res;
    }

    /** Whether the list is ordered by key (descending when desc). */
    private static <K extends Comparable<K>> boolean sorted(List<Worker> list, Function<Worker, K> key, boolean desc) {
        // Compares neighbours by key and accepts equal keys in either direction. For example,
        // praise 9, 7, 7 with desc passes because the comparisons give >0 and then 0.
        Comparator<Worker> order = Comparator.comparing(key);
        for (int i = 1; i < list.size(); i++) {
            int c = order.compare(list.get(i - 1), list.get(i));
            if (desc ? c < 0 : c > 0) {
                return false;
            }
        }
        // Also requires exactly ten rows, so a wait passes only once a fresh first page has
        // replaced the eleven rows shown after load more.
        return list.size() == 10;
    }

    private static int pagerPage(ProjectAndWorkerFragment pw) {
        // Reads the index of the page the pager currently shows.
        return ((ViewPager) pw.getView().findViewById(R.id.xzj_project_worker_viewpager)).getCurrentItem();
    }

    @Test
    public void projectListsPerCategoryAndTechnicianSortsWithLoadMore() {
        HomeActivity home = startApp();
        ProjectAndWorkerFragment pw = openTile(home, R.id.home_home_healthcare);
        assertEquals(asList("中医推拿", "足底按摩", "肩颈调理", "艾灸理疗"), projectNames(loaded(pw, ProjectListFragment.class)));
        home.onBackPressed();
        pw = openTile(home, R.id.home_home_nurse);
        assertEquals(asList("产后骨盆修复", "产后腹直肌修复", "催乳通乳", "产后满月发汗", "产后康复套餐"),
                projectNames(loaded(pw, ProjectListFragment.class)));

        View root = pw.getView();
        click(root, R.id.button_worker);
        WorkListFragment list = loaded(pw, WorkListFragment.class);
        assertEquals(10, list.getListAdapter().getCount());
        ListView rows = list.getListView();
        // Settling before and after selecting row 9 lets the list scroll to its last row, which
        // starts the second page. The expected total is eleven rows.
        settle();
        rows.setSelection(9);
        settle();
        waitFor("the second page", () -> list.getListAdapter().getCount() == 11);

        // Sorting reloads from the first page, so the technician with the lowest praise, who was
        // on page 2, is no longer shown.
        click(root, R.id.xzj_worker_filter_haping);
        waitFor("praise, best first", () -> sorted(workers(list), w -> Integer.valueOf(w.praise), true));
        assertFalse(names(list).contains("林小红")); // the one with the lowest praise is on page 2
        click(root, R.id.xzj_worker_filter_junjia);
        waitFor("price, lowest first", () -> sorted(workers(list), w -> new BigDecimal(w.av_price), false));
        assertEquals("林小红", names(list).get(0));
        // A second click on the price button reverses the order to highest first.
        click(root, R.id.xzj_worker_filter_junjia);
        waitFor("price, highest first", () -> sorted(workers(list), w -> new BigDecimal(w.av_price), true));
        assertFalse(names(list).contains("林小红"));
        click(root, R.id.xzj_worker_filter_jiedanshu);
        waitFor("order count, most first", () -> sorted(workers(list), w -> Integer.valueOf(w.order_num), true));
    }

    @Test
    public void techniciansSortAgainOnceTheScreenIsRestored() {
        // The app started by the harness is not used here. A separate controller builds a
        // HomeActivity so that it can be recreated.
        startApp();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        ProjectAndWorkerFragment pw = openTile(home.get(), R.id.home_home_nurse);
        click(pw.getView(), R.id.button_worker);
        loaded(pw, WorkListFragment.class);
        home.recreate(); // as after a rotation: the pages come back with the saved state
        // After recreation, the fragment and its technician page are found again in the new
        // activity, and sorting must still act on the restored list.
        ProjectAndWorkerFragment again = waitForFragment(home.get(), R.id.secondlevel_fragment_container, ProjectAndWorkerFragment.class);
        WorkListFragment list = loaded(again, WorkListFragment.class);
        click(again.getView(), R.id.xzj_worker_filter_jiedanshu);
        waitFor("order count, most first", () -> sorted(workers(list), w -> Integer.valueOf(w.order_num), true));
    }

    @Test
    public void filterPagesChangeTheTechniciansAndBackReturnsToThem() {
        HomeActivity home = startApp();
        ProjectAndWorkerFragment pw = openTile(home, R.id.home_home_nurse);
        View root = pw.getView();
        loaded(pw, ProjectListFragment.class);
        click(root, R.id.button_worker);
        WorkListFragment list = loaded(pw, WorkListFragment.class);

        // Combined filter: women, junior, 20-30, 朝阳区 and then its 国贸.
        click(root, R.id.xzj_worker_filter_zonghe);
        // waitFor returns the combined-filter page once the pager shows it.
        SynthesizeFragment filter = waitFor("the combined filter", () -> page(pw, SynthesizeFragment.class));
        View f = filter.getView();
        settle();
        click(f, R.id.xzj_xinbei_gril_select);
        click(f, R.id.xzj_level_one_select);
        click(f, R.id.xzj_age_one_select);
        Spinner district = (Spinner) f.findViewById(R.id.xzj_worker_spinner_one);
        Spinner subDistrict = (Spinner) f.findViewById(R.id.xzj_worker_spinner_two);
        // Choosing the district at index 1 fills the second spinner with that district's four
        // entries.
        district.setSelection(1);
        settle();
        assertEquals("朝阳区", district.getSelectedItem().toString());
        waitFor("朝阳区's districts", () -> subDistrict.getCount() == 4);
        click(f, R.id.ok);
        waitFor("the combined filter's technicians", () -> names(list).equals(asList("李芳", "杨敏")));
        // Confirming the filter returns the pager to the technician page, index 1.
        assertEquals(1, pagerPage(pw));

        // The filter page is reopened and its earlier view f is used again, with the previous
        // choices still in place. Only the sub-district changes.
        click(root, R.id.xzj_worker_filter_zonghe);
        subDistrict.setSelection(2);
        settle();
        assertEquals("国贸", subDistrict.getSelectedItem().toString());
        click(f, R.id.ok);
        waitFor("国贸 only", () -> names(list).equals(asList("李芳")));

        click(root, R.id.xzj_worker_filter_zonghe);
        // Resetting and confirming brings back a full first page of ten.
        click(f, R.id.reset_zonghe);
        click(f, R.id.ok);
        waitFor("no filter", () -> list.getListAdapter().getCount() == 10);

        // Project filter: one project, then all of them.
        click(root, R.id.xzj_worker_filter_xiangmu);
        ProjectSelectFragment projects = loaded(pw, ProjectSelectFragment.class);
        tapRow(projects, 3); // 产后满月发汗
        click(projects.getView(), R.id.ok);
        waitFor("产后满月发汗's technicians",
                () -> new HashSet<String>(names(list)).equals(new HashSet<String>(asList("张红梅", "陈晓燕", "赵秀兰", "黄丽娟"))));
        click(root, R.id.xzj_worker_filter_xiangmu);
        ProjectSelectFragment again = loaded(pw, ProjectSelectFragment.class);
        // Selecting one row and then "select all" must lift the project filter again.
        tapRow(again, 0);
        click(again.getView(), R.id.select_all_text);
        click(again.getView(), R.id.ok);
        waitFor("every project's technicians", () -> list.getListAdapter().getCount() == 10);

        // Back from either filter page returns to the technicians; from there it leaves.
        click(root, R.id.xzj_worker_filter_xiangmu);
        // The project filter is page 3. Back from either filter page returns to page 1, and back
        // from the technicians leaves the screen.
        assertEquals(3, pagerPage(pw));
        home.onBackPressed();
        assertEquals(1, pagerPage(pw));
        click(root, R.id.xzj_worker_filter_zonghe);
        home.onBackPressed();
        assertEquals(1, pagerPage(pw));
        assertTrue(shown(home, R.id.secondlevel_fragment_container) == pw);
        home.onBackPressed();
        idle();
        assertFalse(pw.isAdded());
    }

    @Test
    public void searchByNameRefusesAnEmptyQuery() {
        HomeActivity home = startApp();
        ProjectAndWorkerFragment pw = openTile(home, R.id.home_home_nurse);
        View root = pw.getView();
        click(root, R.id.button_worker);
        loaded(pw, WorkListFragment.class);
        click(root, R.id.search_button);
        TextView input = (TextView) root.findViewById(R.id.search_title_input);
        // An empty query is refused with a toast, and the search panel stays open.
        assertEquals("搜索内容不可以为空", toastOf(() -> input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)));
        assertEquals(View.VISIBLE, root.findViewById(R.id.search_title_panel).getVisibility());

        input.setText("王");
        // A non-empty query opens a separate technician list in the second-level container, titled
        // as a search result with source "normal", and closes the panel.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        WorkListFragment found = waitForFragment(home, R.id.secondlevel_fragment_container, WorkListFragment.class);
        waitFor("the search result", () -> names(found).equals(asList("王丽")));
        assertEquals("搜索结果", ((TextView) found.getView().findViewById(R.id.title_tv)).getText().toString());
        assertEquals("normal", found.getArguments().getString("source"));
        assertEquals(View.GONE, root.findViewById(R.id.search_title_panel).getVisibility());
    }
}
