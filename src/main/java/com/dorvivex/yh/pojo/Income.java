package com.dorvivex.yh.pojo;

/**
 * One entry of a technician's income record.
 */
public class Income {
    public String type;
    /**
     * The amount is text from the server; parse it before doing sums.
     */
    public String money;
    public String order_no;
    public String create_time;
}
