/*
 * Converts between Unix timestamps in seconds, given as decimal strings, and date text in several
 * fixed patterns, using the device's default time zone. The formatting methods multiply the
 * seconds by 1000 to build a Date, and the parsing methods divide the Date's milliseconds by 1000.
 * Only getStrTime1, getStrTime6 and getStrTime7 return an empty string for null or empty input.
 * The others throw on text that is not a number or does not match the pattern.
 */
package com.dorvivex.yh.utils;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {

    public static Date strToDateLong(String strDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        ParsePosition pos = new ParsePosition(0);
        // This ParsePosition form of parse returns null instead of throwing when the text does not
        // match, and ignores any text after the match.
        return formatter.parse(strDate, pos);
    }

    public static String getStrTime(String strDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
        Long seconds = Long.valueOf(strDate);
        // For example, "86400" becomes 86,400,000 ms, one day after the epoch, formatted in local
        // time.
        return formatter.format(new Date(seconds * 1000L));
    }


    /**
     * Returns the day of the month, 1 to 31, in the default time zone.
     */
    public static int getDayOfMonth(Date aDate) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(aDate);
        return cal.get(Calendar.DAY_OF_MONTH);
    }

    public static String getStrTime1(String strDate) {
        String dateString = "";
        if (android.text.TextUtils.isEmpty(strDate)) {
            dateString = "";
        } else {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd HH:mm");
            Long seconds = Long.valueOf(strDate);
            dateString = formatter.format(new Date(seconds * 1000L));
        }
        return dateString;
    }

    public static String getStrTime6(String strDate) {
        String dateString = "";
        if (android.text.TextUtils.isEmpty(strDate)) {
            dateString = "";
        } else {
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
            Long seconds = Long.valueOf(strDate);
            dateString = formatter.format(new Date(seconds * 1000L));
        }
        return dateString;
    }

    public static String getStrTime7(String strDate) {
        String dateString = "";
        if (android.text.TextUtils.isEmpty(strDate)) {
            dateString = "";
        } else {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
            Long seconds = Long.valueOf(strDate);
            dateString = formatter.format(new Date(seconds * 1000L));
        }
        return dateString;
    }

    public static String getStrTime4(String strDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
        Long seconds = Long.valueOf(strDate);
        return formatter.format(new Date(seconds * 1000L));
    }

    public static String getStrTime2(String strDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Long seconds = Long.valueOf(strDate);
        return formatter.format(new Date(seconds * 1000L));
    }

    public static String getStrTime8(String strDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Long seconds = Long.valueOf(strDate);
        return formatter.format(new Date(seconds * 1000L));
    }

    public static String getStrTime3(String strDate) throws ParseException {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = formatter.parse(strDate);
        // Integer division turns milliseconds into whole seconds, the reverse of getStrTime2.
        long unixtime = date.getTime() / 1000L;
        return String.valueOf(unixtime);
    }

    public static String getStrTime5(String strDate) throws ParseException {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
        Date date = formatter.parse(strDate);
        long unixtime = date.getTime() / 1000L;
        return String.valueOf(unixtime);
    }

    public static String timeDiff(String endtime) {
        long longendtime = Long.parseLong(endtime);//结束时间
        long nowtime = System.currentTimeMillis() / 1000;//系统当前时间
        long ms = 1000;
        // Converts the remaining seconds to milliseconds; an end time in the past leaves all three
        // counts at 0.
        long difftime = (longendtime - nowtime) * ms;

        long day = 0;
        long hour = 0;
        long min = 0;

        if (difftime >= 0) {
            day = difftime / (24 * 60 * 60 * 1000);
            hour = (difftime / (60 * 60 * 1000) - day * 24);
            // Example: an end time 90061 seconds ahead gives 90,061,000 ms, so day is 1, hour is
            // 25 - 24 = 1 and min is 1501 - 1440 - 60 = 1, which returns 1天1小时1分.
            min = ((difftime / (60 * 1000)) - day * 24 * 60 - hour * 60);

        }
        return day + "天" + hour + "小时" + min + "分";
    }


}
