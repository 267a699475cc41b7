package com.dorvivex.yh.pojo;

/**
 * One customer comment on a technician. praise is "3" good, "2" medium, "1" poor.
 */
public class CommentsForJishi {
    public String phone;
    public String myphoto;
    /**
     * Kept as text, so compare it with "3", "2" or "1" using equals.
     */
    public String praise;
    public String content;
    public String create_time;
}
