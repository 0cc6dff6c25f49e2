package com.ldf.calendar.component;

/**
 * Stand-in for com.ldf.calendar (not served): the calendar's kind (a month grid) and first day of
 * the week (Sunday), the only ones the callers ask for.
 */
public class CalendarAttr {
    public enum CalendarType {
        MONTH
    }

    public enum WeekArrayType {
        Sunday
    }
}
