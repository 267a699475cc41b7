package com.dorvivex.yh.model;

import com.dorvivex.yh.pojo.PayBackInfo;
import com.dorvivex.yh.pojo.XzjBusEvent;
import com.squareup.otto.Bus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Orders: the lists by type (kept as last fetched, for the red dots), one order, the technician's
 * phase steps, and booking. sGlobalYuyue is the booking being put together across the screens.
 */
public class OrderModel extends BaseModel {

    public static final OrderModel sInstance = new OrderModel();

    /** The booking in progress, filled step by step and sent by postQueRenYuYue. */
    public static YuyueInfo sGlobalYuyue = new YuyueInfo();

    /**
     * Set by the injection in api(), so it is read only after an api() call.
     */
    @Inject
    protected Bus mBus;

    /** Order lists by type, as last fetched. */
    private final Map<String, List<PayBackInfo>> mOrders = new HashMap<String, List<PayBackInfo>>();

    OrderModel() {
    }

    /** Starts a new, empty booking. */
    public static void resetGlobalYuyue() {
        // Replaced, not cleared, so holders of the old object keep its values.
        // ProjectInfoModel.getWorkers reads appointment_time from here, so a reset also drops the
        // time filter of the technician list.
        sGlobalYuyue = new YuyueInfo();
    }

    /**
     * The account's orders of a type ("0" all, "1" unpaid, "2" paid or in progress, "3" closed);
     * the tab bar then updates its red dot.
     */
    public List<PayBackInfo> getOrders(String type) {
        // A failed fetch throws here, so neither the cache nor the red dot changes.
        List<PayBackInfo> orders = api().getOrders(type);
        synchronized (mOrders) {
            // A null answer is stored too, so getOrdersFromCache then gives null as before any
            // fetch.
            mOrders.put(type, orders);
        }
        // Posted after the put, so a subscriber that reads getOrdersFromCache gets this list.
        mBus.post(new XzjBusEvent.TabBarRedDotUpdate());
        return orders;
    }

    /** What the last getOrders of the type got, or null. */
    public List<PayBackInfo> getOrdersFromCache(String type) {
        synchronized (mOrders) {
            return mOrders.get(type);
        }
    }

    /** One order, fresh from the backend. */
    public PayBackInfo getJishiOrder(String orderNo) {
        return api().getJishiOrder(orderNo);
    }

    /** The technician marks a phase: "begin", "on-the-way" or "in-progress". */
    public String postUpdataOrder(String orderNo, String progress) {
        return api().postUpdataOrder(orderNo, progress);
    }

    /** Books yuyue; returns the new, unpaid order. */
    public PayBackInfo postQueRenYuYue(YuyueInfo yuyue) {
        // Every argument is a String in XzjApi's order, so a swap still compiles; keep them
        // aligned with the @Field names. project_name and appointment_name are not sent.
        return api().postQueRenYuYue(yuyue.project_id, yuyue.technician_id,
                yuyue.appointment_level, yuyue.appointment_time, yuyue.appointment_address,
                yuyue.appointment_contact, yuyue.appointment_mobile, yuyue.is_delegate,
                yuyue.is_append_order, yuyue.source_order_no);
    }

    /** A booking being made: what is sent, and the names shown while confirming. */
    public static class YuyueInfo {
        public String project_id;
        public String project_name;
        public String technician_id;
        /** The technician's name, shown on the confirm screen. */
        public String appointment_name;
        /** The technician's level, "1" or "2" (the price tier). */
        public String appointment_level;
        /** Unix seconds as text. */
        public String appointment_time;
        public String appointment_address;
        public String appointment_contact;
        public String appointment_mobile;
        /** "1" when booking for someone else. */
        public String is_delegate;
        /** "1" for an add-on to the order source_order_no. */
        public String is_append_order;
        public String source_order_no;
    }
}
