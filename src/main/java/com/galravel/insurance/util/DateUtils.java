package com.galravel.insurance.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers. Day strings use "yyyy-MM-dd", the form of the server's visitDate.
 */
public class DateUtils {

    public static final String DEFAULT_PATTERN = "yyyy-MM-dd";
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    private static final String[] WEEKS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    public static String getDateToString(long time) {
        return getDateToString(time, DEFAULT_PATTERN);
    }

    public static String getDateToString(long time, String pattern) {
        // SimpleDateFormat is not thread-safe, so each call builds its own formatter instead of
        // sharing one.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /**
     * Parses a "yyyy-MM-dd" day (also unpadded, e.g. "1990-3-7"); 0 when the text is no date.
     */
    public static long getStringToDate(String date) {
        return getStringToDate(date, DEFAULT_PATTERN);
    }

    public static long getStringToDate(String date, String pattern) {
        if (date == null) {
            return 0;
        }
        try {
            // The default lenient parsing accepts unpadded fields, so "1990-3-7" parses like
            // "1990-03-07".
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(date).getTime();
        } catch (ParseException e) {
            // Text that doesn't parse gives 0, the same value as a null date, so callers can't
            // tell the two apart.
            return 0;
        }
    }

    private static Calendar toCalendar(String date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getStringToDate(date));
        return calendar;
    }

    /**
     * "周日" to "周六" for a "yyyy-MM-dd" day.
     */
    public static String getWeek(String date) {
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes WEEKS
        // starting at "周日".
        return WEEKS[toCalendar(date).get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * Whole days from start to end (negative when end lies before start), counted by calendar day.
     */
    public static int daysBetween(long start, long end) {
        // Both moments are first moved to local midnight, so 23:59 today to 00:01 tomorrow counts
        // as 1. Rounding absorbs a 23- or 25-hour day at a daylight-saving change.
        return (int) Math.round((startOfDay(end) - startOfDay(start)) / (double) DAY);
    }

    private static long startOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * True when the day is yesterday, today or tomorrow, the days that formatTime names.
     */
    public static boolean isCheckDate(String date) {
        int days = daysBetween(System.currentTimeMillis(), getStringToDate(date));
        // Keep this range in line with the cases in formatTime.
        return days >= -1 && days <= 1;
    }

    /**
     * "昨天", "今天" or "明天" for those days, else the weekday.
     */
    public static String formatTime(String date) {
        switch (daysBetween(System.currentTimeMillis(), getStringToDate(date))) {
            case -1:
                return "昨天";
            case 0:
                return "今天";
            case 1:
                return "明天";
            default:
                return getWeek(date);
        }
    }

    /**
     * "MM月dd日" for a "yyyy-MM-dd" day.
     */
    public static String formatDate(String date) {
        return getDateToString(getStringToDate(date), "MM月dd日");
    }

    /**
     * How long ago a moment was: "刚刚", "N分钟前", "N小时前", "昨天 HH:mm", else "yyyy-MM-dd HH:mm".
     */
    public static CharSequence getTimeState(Long time) {
        long now = System.currentTimeMillis();
        // The time must not be null, because unboxing a null Long throws.
        long passed = now - time;
        if (passed < 60 * 1000L) {
            return "刚刚";
        }
        if (passed < 60 * 60 * 1000L) {
            return passed / (60 * 1000L) + "分钟前";
        }
        // At this point at least an hour has passed. A result of 0 means the same calendar day, so
        // 3h10m ago gives "3小时前".
        int days = daysBetween(time, now);
        if (days == 0) {
            return passed / (60 * 60 * 1000L) + "小时前";
        }
        if (days == 1) {
            return "昨天 " + getDateToString(time, "HH:mm");
        }
        return getDateToString(time, "yyyy-MM-dd HH:mm");
    }
}
