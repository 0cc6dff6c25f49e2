package com.ldf.calendar;

import java.util.HashMap;

/**
 * Stand-in for com.ldf.calendar (not served): holds the marked days ("yyyy-MM-dd" keys) that the
 * CalendarViewAdapter was given, for the day renderers to read.
 */
public final class Utils {
    private static HashMap<String, String> markData = new HashMap<>();

    private Utils() {
    }

    public static HashMap<String, String> loadMarkData() {
        return markData;
    }

    public static void setMarkData(HashMap<String, String> data) {
        markData = data == null ? new HashMap<String, String>() : data;
    }
}
