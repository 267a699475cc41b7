package com.dorvivex.yh.pojo;

import java.util.List;

/**
 * A technician's hours on one day (date as yyyyMMdd): booked, on leave, and leave that can't be cancelled.
 */
public class JishiDayCalendar {
    public String date;
    /**
     * Hours are text, and any list stays null when the server leaves it out.
     */
    public List<String> orderHours;
    public List<String> vacationHours;
    public List<String> unCancelHours;
}
