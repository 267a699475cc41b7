package com.dorvivex.yh.pojo;

import java.io.Serializable;

/**
 * An order as the server returns it. status "1" unpaid, "2" paid, "3" in progress, "4" expired,
 * "5" cancelled, "6" finished, "7" refunding, "8" refunded. Times are as TimeUtils reads them;
 * the order_phase_* hold when each step of the service began (empty until then). pay_modle is set
 * on the client ("1" new booking, "2" paying an existing order). append_order is the add-on order
 * booked on top of this one, if any. update_time (Unix seconds) is when the status or a phase last
 * changed.
 */
public class PayBackInfo implements Serializable {
    /**
     * Kept fixed so that adding fields doesn't break reading a serialized order.
     */
    private static final long serialVersionUID = 1L;

    public String order_id;
    public String order_no;
    public String user_id;
    public String status;

    public String project_id;
    public String project_name;
    public String project_img;
    public String project_category;

    public String technician_id;
    public String technician_name;
    public String technician_level;

    public String appointment_contact;
    public String appointment_mobile;
    public String appointment_address;
    public String appointment_time;
    public String is_delegate;

    /**
     * The amounts are text from the server; parse them before comparing or adding.
     */
    public String order_amount;
    public String order_origin_amount;
    public String payment_amount;
    public String payment_time;
    public String finish_time;
    public String coupon_id;
    public String coupon_amount;
    public String pay_modle;

    /**
     * Each phase stays empty until its step begins, so test for empty as well as null.
     */
    public String order_phase_begin;
    public String order_phase_on_the_way;
    public String order_phase_in_progress;
    /**
     * Unix seconds as text. Multiply by 1000 for milliseconds, e.g. "1500000000" gives
     * 1500000000000 ms.
     */
    public String update_time;

    public String is_append_order;
    /**
     * Has the same type as this order, so it is serialized together with it. It is null when the
     * server sends none.
     */
    public PayBackInfo append_order;
}
