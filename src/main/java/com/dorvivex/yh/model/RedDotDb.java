package com.dorvivex.yh.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dorvivex.lib.Injector;
import com.dorvivex.yh.pojo.PayBackInfo;
import com.dorvivex.yh.pojo.XzjBusEvent;
import com.dorvivex.yh.ui.XzjApplication;
import com.squareup.otto.Bus;

import java.util.List;

import javax.inject.Inject;

/**
 * Red dots on orders, kept on the device: for each order the time (Unix seconds) its detail was
 * last opened. An order shows a dot when it changed (update_time) after that, or was never opened.
 */
public class RedDotDb {

    /**
     * Renaming it drops every stored time, so every order with an update_time above 0 shows a dot
     * again.
     */
    private static final String PREFS_NAME = "red_dot_db";

    private static RedDotDb sInstance;

    @Inject
    protected Bus bus;

    private Object application;

    RedDotDb() {
    }

    /** Records that the order's detail is being opened now; order lists and the tab bar update. */
    public static void updateOrderLastCheckDetailTimeIntoLocalDb(PayBackInfo info) {
        // The larger of now and update_time keeps an opened order dot-free even when its
        // update_time is ahead of the device clock. If update_time is 1000 s ahead, update_time
        // itself is stored, and 1000 > 1000 fails.
        long checked = Math.max(System.currentTimeMillis() / 1000, getUpdateTime(info));
        // commit() writes at once, so the new time is stored before the events go out.
        getPrefs().edit().putLong(info.order_no, checked).commit();
        Bus bus = getInstance().bus;
        bus.post(new XzjBusEvent.RedDotUpdate());
        bus.post(new XzjBusEvent.TabBarRedDotUpdate());
    }

    public static boolean shouldShowRedDotForOneOrder(PayBackInfo info) {
        // An order never opened is compared with 0, so any update_time above 0 shows a dot, and an
        // empty one never does.
        return getUpdateTime(info) > getPrefs().getLong(info.order_no, 0);
    }

    public static boolean shouldShowRedDotForOrders(List<PayBackInfo> orders) {
        if (orders != null) {
            for (PayBackInfo info : orders) {
                if (shouldShowRedDotForOneOrder(info)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static long getUpdateTime(PayBackInfo info) {
        // Long.parseLong throws NumberFormatException on text that is not a whole number.
        return TextUtils.isEmpty(info.update_time) ? 0 : Long.parseLong(info.update_time);
    }

    private static SharedPreferences getPrefs() {
        return XzjApplication.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Injected again when the application (whose graph holds the Bus) has changed, as BaseModel does. */
    private static synchronized RedDotDb getInstance() {
        // The application is compared by identity, as in BaseModel.
        if (sInstance == null || sInstance.application != XzjApplication.getContext()) {
            sInstance = Injector.inject(new RedDotDb());
            sInstance.application = XzjApplication.getContext();
        }
        return sInstance;
    }
}
