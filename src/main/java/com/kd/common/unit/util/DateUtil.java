/*
 * Reads the current time from a default-time-zone Calendar, shifts it by whole days where asked,
 * and returns formatted text, a local-midnight timestamp or a single field.
 */
package com.kd.common.unit.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateUtil {

    /**
     *
     * @param intervalDays 间隔天数 正负均可
     * @param format yyyyMMdd 或 yyyy-MM-dd 或 yyyyMM 等
     * @return
     */
    public static String getIntervalDay(int intervalDays, String format){
        Calendar   cal   =   Calendar.getInstance();
        // Calendar.add rolls across month and year ends, so 3 days after the 30th of a 31-day
        // month lands on the 2nd of the next month.
        cal.add(Calendar.DATE, intervalDays);
        return new SimpleDateFormat(format).format(cal.getTime());
    }

    /**
     * 获取 单位：天
     * @param intervalDays
     * @return
     */
    public static long getBeforemidNightDay(int intervalDays){
        Calendar   cal   =   Calendar.getInstance();
        // Shifts by 1 - intervalDays: 1 gives today, 0 gives tomorrow, and the -1 in main gives
        // the day after tomorrow.
        cal.add(Calendar.DATE, -intervalDays+1);
        // Digits and colons are not pattern letters, so the time part is copied literally, and
        // parsing the text back yields the epoch milliseconds of local midnight.
        SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
        String dateStr= simple.format(cal.getTime());

        long midnight = 0;
        try {
            midnight = simple.parse(dateStr).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return midnight;
    }

    public static int getYear(){
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static int getMonth(){
        // Calendar.MONTH counts from 0, so January becomes 1.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getDay(){
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    public static int getHour(){
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    public static void main(String[] args) {
        System.out.println(getIntervalDay(3,"yyyyMMdd"));

        System.out.println( getBeforemidNightDay(-1));

        System.out.println(getHour());
    }
}
