/*
 * Date helpers that turn timestamps into relative labels. formatTime picks a label from the gap to
 * the current time, and uses isSameDay and startOfYesterday to decide calendar days in the
 * device's default time zone.
 */
package com.brilazo.yunkandian.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtil {
    /**
     * Moves to the previous calendar day and zeroes the hour and minute. Day 1 minus one carries
     * back into the previous month because Calendar is lenient by default.
     */
    public static long startOfYesterday(long time) {
        Date date = new Date(time);
        final Calendar t = Calendar.getInstance();
        final Calendar t1 = Calendar.getInstance();
        t.setTime(date);
        t1.set(t.get(Calendar.YEAR),
                t.get(Calendar.MONTH),
                t.get(Calendar.DAY_OF_MONTH) - 1
        );
        t1.set(Calendar.HOUR_OF_DAY, 0);
        t1.set(Calendar.MINUTE, 0);
        return t1.getTime().getTime();
    }

    /**
     * isSecond means the time is in Unix seconds, so it is scaled to milliseconds first. For a
     * time on the same day and under 24 hours old, a gap under one minute gives 刚刚 ("just now"), 1
     * to 59 minutes gives "N分钟前" ("N minutes ago"), 1 to 6 hours gives "N小时前" ("N hours ago"), and
     * 7 hours or more gives 今天 ("today"). For example, a 90-minute gap gives hour 1 and the label
     * "1小时前". A time from yesterday gives 昨天 ("yesterday"), and other past times are shown as
     * yyyy-MM-dd.
     */
    public static String formatTime(long time, boolean isSecond) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        if (isSecond) {
            time *= 1000;
        }
        long currentTimeMillis = System.currentTimeMillis();
        long differ = currentTimeMillis - time;
        long differHour = 1000 * 60 * 60;
        long behindDate = 1000 * 60 * 60 * 24;
        if (differ < behindDate * 2) {
            if (differ < behindDate * 1 && isSameDay(currentTimeMillis, time)) {
                int hour = (int) (differ / differHour);
                boolean showHour = hour>0&&hour<=6;
                return showHour ? (differ / differHour) + "小时前" : (hour > 6 ? "今天" : ((differ / 60000 <= 0) ? "刚刚" : differ / 60000 + "分钟前"));
            } else if (isSameDay(startOfYesterday(currentTimeMillis), time)) {
                return "昨天";
            }
        }
        return format.format(new Date(time));
    }

    /**
     * Two times match only if they are less than 24 hours apart and also fall on the same local
     * day number.
     */
    public static boolean isSameDay(long date1, long date2) {
        final long twentyFourHoursInMs = 24 * 60 * 60 * 1000;
        final long diff = date1 - date2;
        return (diff < twentyFourHoursInMs && diff > -twentyFourHoursInMs && dayIndex(date1) == dayIndex(date2));
    }

    /**
     * Shifts UTC milliseconds by the zone's offset at that instant, including daylight saving, and
     * divides by the length of a day to count local days since the epoch. For example, at UTC+8
     * the time 20:00 UTC already falls on the next local day.
     */
    private static long dayIndex(long time) {
        long offset = TimeZone.getDefault().getOffset(time);
        return (time + offset) / (24 * 60 * 60 * 1000);
    }
}
