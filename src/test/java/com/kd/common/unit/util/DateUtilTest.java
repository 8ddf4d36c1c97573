/*
 * Checks DateUtil's date helpers against java.time values computed from the same current local
 * date and the system default time zone.
 */
package com.kd.common.unit.util;

import static org.junit.Assert.assertEquals;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import org.junit.Test;

public class DateUtilTest {

    @Test
    public void intervalDayCountsFromToday() {
        LocalDate today = LocalDate.now();
        // The offset counts days from today, and the pattern sets the text form. For example, -40
        // goes back across at least one month boundary.
        assertEquals(today.plusDays(3).format(DateTimeFormatter.ofPattern("yyyyMMdd")), DateUtil.getIntervalDay(3, "yyyyMMdd"));
        assertEquals(today.minusDays(40).format(DateTimeFormatter.ofPattern("yyyy-MM-dd")), DateUtil.getIntervalDay(-40, "yyyy-MM-dd"));
    }

    @Test
    public void beforemidNightDayIsLocalMidnight() {
        LocalDate today = LocalDate.now();
        // An argument of n gives the local midnight n-1 days before today, in epoch milliseconds.
        // So 1 is today's midnight and 2 is yesterday's.
        assertEquals(today.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli(), DateUtil.getBeforemidNightDay(1));
        assertEquals(today.minusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli(), DateUtil.getBeforemidNightDay(2));
    }

    @Test
    public void yearMonthDayAreToday() {
        LocalDate today = LocalDate.now();
        assertEquals(today.getYear(), DateUtil.getYear());
        assertEquals(today.getMonthValue(), DateUtil.getMonth());
        assertEquals(today.getDayOfMonth(), DateUtil.getDay());
    }
}
