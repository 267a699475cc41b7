package com.dorvivex.yh.pojo;

import java.io.Serializable;

/**
 * A coupon of the user. type "1" postpartum, "2" healthcare, "3" all; status "2" expired;
 * create_time and failure_time in seconds. select is set on the client only (list position of
 * the chosen coupon, "-1" for none).
 */
public class CouponInfo implements Serializable {
    /**
     * Kept fixed so that adding fields doesn't break reading a serialized coupon.
     */
    private static final long serialVersionUID = 1L;

    public String id;
    public String price;
    public String explain;
    public String type;
    public String status;
    public String create_time;
    public String failure_time;
    /**
     * The server never sends this field, so it stays null until the client sets it.
     */
    public String select;
}
