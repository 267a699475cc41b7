package com.dorvivex.yh.pojo;

import java.util.Date;
import java.util.List;

/**
 * A technician's month: days (yyyyMMdd) with orders and days on leave. date picks the month shown;
 * a new one shows the current month.
 */
public class JishiMonthCalendar {
    /**
     * Set when the object is created; the lists stay null until they are filled.
     */
    public Date date = new Date();
    public List<String> orderDays;
    public List<String> vacationDays;
}
