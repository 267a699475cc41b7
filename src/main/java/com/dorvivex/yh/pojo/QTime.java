package com.dorvivex.yh.pojo;

/**
 * One hourly slot on the leave screen: its text, whether it may be ticked and whether it is ticked.
 */
public class QTime {
    public String time;
    public boolean iselect;
    public boolean unselect;
}
