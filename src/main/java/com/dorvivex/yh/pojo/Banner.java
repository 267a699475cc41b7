package com.dorvivex.yh.pojo;

/**
 * One home-page banner: its picture and the page it opens.
 */
public class Banner {
    public String id;
    /**
     * Field names mirror the server's keys, so renaming one stops it from being filled.
     */
    public String img_url;
}
