package com.dorvivex.yh.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The time formats that booking and leave rest on: what is sent as seconds comes back as shown. */
public class TimeUtilsTest {

    @Test
    public void bookingTimeRoundTripsThroughUnixSeconds() throws Exception {
        // getStrTime3 reads "yyyy-MM-dd HH:mm" into Unix seconds; getStrTime2 and getStrTime4 must
        // read them back.
        String seconds = TimeUtils.getStrTime3("2026-12-20 09:00");
        assertEquals("2026-12-20 09:00", TimeUtils.getStrTime2(seconds));
        assertEquals("2026.12.20", TimeUtils.getStrTime4(seconds));
        // The leave picker writes "yyyy.MM.dd"; that day starts 9 hours before the booking.
        assertEquals(Long.parseLong(seconds) - 9 * 3600, Long.parseLong(TimeUtils.getStrTime5("2026.12.20")));
    }

    @Test
    public void timeLeftCountsDownAndStopsAtZero() {
        long now = System.currentTimeMillis() / 1000;
        // 90061 s is 1 day, 1 hour, 1 minute and 1 second; the 30 s margin absorbs clock drift.
        String left = TimeUtils.timeDiff(String.valueOf(now + 90061 + 30));
        assertTrue(left, left.startsWith("1天1小时1分") || left.startsWith("1天1小时0分"));
        // A moment already past shows zeros, never a negative count.
        assertEquals("0天0小时0分", TimeUtils.timeDiff(String.valueOf(now - 60)));
    }
}
