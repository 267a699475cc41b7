package com.dorvivex.yh.ui.projectAndWorker;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.dorvivex.yh.AppHarness;
import com.dorvivex.yh.R;
import com.dorvivex.yh.pojo.Worker;
import com.dorvivex.yh.ui.HomeActivity;
import com.dorvivex.yh.ui.XzjListFragment;

import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Steps shared by the project and technician tests: tiles, pager pages, list rows, the time popup. */
abstract class ProjectsHarness extends AppHarness {

    /** Taps the home screen's nurse or healthcare tile. */
    static ProjectAndWorkerFragment openTile(HomeActivity home, int tile) {
        // Waits in the second-level container, so a tile whose screen opens anywhere else times
        // out here.
        click(home.getWindow().getDecorView(), tile);
        return waitForFragment(home, R.id.secondlevel_fragment_container, ProjectAndWorkerFragment.class);
    }

    /** A page or tab of parent that has a view, or null. */
    static <F extends Fragment> F page(Fragment parent, Class<F> cls) {
        // Pending work runs first. Pages whose view is not created yet are passed over, so callers
        // that need one poll again.
        idle();
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (cls.isInstance(f) && f.getView() != null) {
                return cls.cast(f);
            }
        }
        return null;
    }

    /** The list page or tab of parent once it shows rows. */
    static <F extends XzjListFragment<?>> F loaded(Fragment parent, Class<F> cls) {
        // Polls until the page exists and has an adapter with at least one row. An empty list
        // never satisfies it.
        return waitFor(cls.getSimpleName() + " rows", () -> {
            F f = page(parent, cls);
            return f != null && f.getListAdapter() != null && f.getListAdapter().getCount() > 0 ? f : null;
        });
    }

    static List<Worker> workers(WorkListFragment list) {
        List<Worker> res = new ArrayList<Worker>();
        // The adapter is read again on each pass. With no adapter the result is empty rather than
        // an error.
        for (int i = 0; list.getListAdapter() != null && i < list.getListAdapter().getCount(); i++) {
            res.add(list.getListAdapter().getItem(i));
        }
        return res;
    }

    static List<String> names(WorkListFragment list) {
        List<String> res = new ArrayList<String>();
        for (Worker w : workers(list)) {
            res.add(w.technician_name);
        }
        return res;
    }

    /** Taps row i of the list. */
    static void tapRow(XzjListFragment<?> list, int i) {
        // No row view is passed. Position and id are both i, so a listener that reads the id sees
        // the position.
        list.getListView().performItemClick(null, i, i);
        idle();
    }

    /** Taps the view id inside row i of the list. */
    static void tapInRow(XzjListFragment<?> list, int i, int id) {
        // Draws a fresh, unattached row for i and clicks inside it. Only what the click handler
        // does counts; the drawn view is not on screen.
        click(list.getListAdapter().getView(i, null, list.getListView()), id);
    }

    /** Lets posted layout and animations (pager scrolls, spinner selections) run. */
    static void settle() {
        // Moves the main looper's clock on by one second, so work posted with delays up to that
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The toast that action shows. */
    static String toastOf(Runnable action) {
        // Cleared first so a toast left from an earlier step is not returned as this action's.
        ShadowToast.reset();
        action.run();
        return waitForToast("a toast");
    }

    /** The time popup, once it shows the slots. */
    static YuyueTimePickerFragment picker(HomeActivity home) {
        YuyueTimePickerFragment p = waitForFragment(home, R.id.thirdlevel_fragment_container, YuyueTimePickerFragment.class);
        // The grid's adapter is set after the popup's view exists, so the fragment being there
        // does not mean the slots are.
        waitFor("the slots", () -> ((AdapterView<?>) p.getView().findViewById(R.id.xzj_time_popup_grid)).getAdapter());
        return p;
    }

    /** Taps day (0 today) and then slot (0 is 8:00) in the time popup. */
    static void pick(YuyueTimePickerFragment p, int day, int slot) {
        // The day is tapped before the slot, and the slot index counts cells of the grid as it
        // stands after the day tap.
        View v = p.getView();
        ((AdapterView<?>) v.findViewById(R.id.xzj_time_popup_listview)).performItemClick(null, day, day);
        ((AdapterView<?>) v.findViewById(R.id.xzj_time_popup_grid)).performItemClick(null, slot, slot);
        idle();
    }
}
