package com.dorvivex.yh.pojo;

/**
 * One hourly slot on the leave screen: its text, whether it is ticked (iselect) and whether it
 * may be ticked (unselect; its box is shown only then).
 */
public class QTime {
    public String time;
    public boolean iselect;
    /**
     * True means the slot may be ticked, despite the name. When it is false, the box is hidden.
     */
    public boolean unselect;
}
