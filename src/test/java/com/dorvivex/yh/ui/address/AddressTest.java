/*
 * Robolectric tests of the address book, reached from the Me tab of HomeActivity. The list, add,
 * edit and place-search screens replace one another in the second-level container, so each helper
 * looks the current fragment up again instead of keeping old references. openAddresses taps
 * through Me to the list, and listed waits until the list shows a given number of rows. The first
 * test refuses an empty address, then adds, edits and deletes one, and finally checks that the
 * model is empty. The second test preloads three addresses and checks the limit of three, the
 * default colour and how the default moves.
 */
package com.dorvivex.yh.ui.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvivex.yh.AppHarness;
import com.dorvivex.yh.R;
import com.dorvivex.yh.model.AddressModel;
import com.dorvivex.yh.ui.HomeActivity;
import com.dorvivex.yh.ui.LocationFragment;
import com.dorvivex.yh.ui.misc.AboutMeFragment;

import org.junit.Test;

/** M4: the address book from Me (list, add with the place search, edit, default, delete). */
public class AddressTest extends AppHarness {
    /**
     * Container in which all the address screens appear in turn.
     */
    private static final int SECOND = R.id.secondlevel_fragment_container;
    /**
     * Text colour of the default row; the other rows are expected in #a6a6a6.
     */
    private static final int DEFAULT = Color.parseColor("#333333");
    /**
     * Set by each test through startApp before any helper runs.
     */
    private HomeActivity home;

    private AddressCommonFragment openAddresses(int rows) {
        click(home.getWindow().getDecorView(), R.id.btn_home_me);
        AboutMeFragment me = waitForFragment(home, R.id.firstlevel_fragment_container, AboutMeFragment.class);
        click(me.getView(), R.id.fragment_about_me_address_rl);
        return listed(rows);
    }

    /** The address list, once it shows rows rows. */
    private AddressCommonFragment listed(int rows) {
        AddressCommonFragment list = waitForFragment(home, SECOND, AddressCommonFragment.class);
        // The adapter can be null until the list loads, so it is checked first; with rows 0 this
        // waits for an empty adapter, not a missing one.
        waitFor(rows + " rows", () -> list.getListView().getAdapter() != null
                && list.getListView().getAdapter().getCount() == rows);
        return list;
    }

    private static TextView row(AddressCommonFragment list, int i) {
        ListView lv = list.getListView();
        // Builds a fresh row view from the adapter with no convertView, so any position can be
        // read whether or not it is laid out on screen.
        return (TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.address_full);
    }

    private EditAddressFragment edit(AddressCommonFragment list, int i) {
        // The view argument is null; position and id are both i.
        list.getListView().performItemClick(null, i, i);
        return waitForFragment(home, SECOND, EditAddressFragment.class);
    }

    /** Searches the place on the location screen and picks the first result. */
    private void pickPlace(String name) {
        LocationFragment loc = waitForFragment(home, SECOND, LocationFragment.class);
        type(loc.getView(), R.id.xzj_subcribe_edit_address, name);
        ListView results = (ListView) loc.getView().findViewById(R.id.xzj_location_lv);
        waitFor("the places", () -> results.getAdapter().getCount() > 0);
        // Picking the first result leaves the search screen; idle() runs before the caller looks
        // for the screen that opened it.
        results.performItemClick(null, 0, 0);
        idle();
    }

    @Test
    public void addEditAndDeleteAnAddress() {
        home = startApp();
        registerCustomer();
        // A newly registered customer has no addresses, so the list is expected with zero rows.
        AddressCommonFragment list = openAddresses(0);
        click(list.getView(), R.id.xzj_fragment_address_use_bt);
        AddNewAddressFragment add = waitForFragment(home, SECOND, AddNewAddressFragment.class);
        // Confirming before a place is picked must be refused with a toast.
        click(add.getView(), R.id.xzj_fragment_address_add_confirm);
        assertEquals("地址未填写", waitForToast("the refusal"));
        click(add.getView(), R.id.xzj_fragment_address_like);
        pickPlace("大悦城");
        // Looked up again because the search screen replaced the add screen in the container.
        add = waitForFragment(home, SECOND, AddNewAddressFragment.class);
        assertEquals("西单大悦城", ((TextView) add.getView().findViewById(R.id.xzj_fragment_address_like)).getText().toString());
        type(add.getView(), R.id.xzj_fragment_address_detail, "3号楼");
        click(add.getView(), R.id.xzj_fragment_address_add_confirm);
        list = listed(1);
        // The row joins the city, the place name, two spaces and the detail.
        assertEquals("北京市西单大悦城  3号楼", row(list, 0).getText().toString());

        EditAddressFragment edit = edit(list, 0);
        View v = edit.getView();
        assertEquals("西单大悦城", ((TextView) v.findViewById(R.id.xzj_edit_address_like_tv)).getText().toString());
        assertEquals("3号楼", ((TextView) v.findViewById(R.id.edit_address)).getText().toString());
        click(v, R.id.xzj_edit_address_like_tv);
        pickPlace("王府井");
        edit = waitForFragment(home, SECOND, EditAddressFragment.class);
        type(edit.getView(), R.id.edit_address, "5号楼");
        click(edit.getView(), R.id.edit_address_update);
        AddressCommonFragment changed = listed(1);
        // Polled rather than asserted, because the list can still show the old text until it
        // reloads.
        waitFor("the changed address", () -> "北京市王府井百货大楼  5号楼".equals(row(changed, 0).getText().toString()));

        click(edit(changed, 0).getView(), R.id.edit_address_delete);
        listed(0);
        // The model singleton must be empty too, not only the screen.
        assertTrue(AddressModel.sInstance.getAddressList().isEmpty());
    }

    @Test
    public void atMostThreeAddressesAndOneDefault() {
        home = startApp();
        registerCustomer();
        // Added straight through the model, so the list shows all three on its first load.
        AddressModel.sInstance.addAddress("北京市天水小区  1号楼");
        AddressModel.sInstance.addAddress("北京市长寿桥小区  2号楼");
        AddressModel.sInstance.addAddress("北京市王府井百货大楼  3层");
        AddressCommonFragment list = openAddresses(3);
        // At three addresses the add button is disabled.
        assertFalse(list.getView().findViewById(R.id.xzj_fragment_address_use_bt).isEnabled());
        assertEquals(DEFAULT, row(list, 0).getCurrentTextColor()); // the first is the default
        assertEquals(Color.parseColor("#a6a6a6"), row(list, 2).getCurrentTextColor());

        // Makes the third row the default from its edit screen.
        click(edit(list, 2).getView(), R.id.xzj_fragment_address_defult_bt);
        AddressCommonFragment after = listed(3);
        waitFor("the new default", () -> row(after, 2).getCurrentTextColor() == DEFAULT);
        assertEquals(Color.parseColor("#a6a6a6"), row(after, 0).getCurrentTextColor());

        click(edit(after, 2).getView(), R.id.edit_address_delete);
        list = listed(2);
        // With two addresses the count is below the limit, so adding is enabled again.
        assertTrue(list.getView().findViewById(R.id.xzj_fragment_address_use_bt).isEnabled());
        assertEquals(DEFAULT, row(list, 0).getCurrentTextColor()); // the first left takes over
    }
}
