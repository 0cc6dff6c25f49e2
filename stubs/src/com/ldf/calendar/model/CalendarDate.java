package com.ldf.calendar.model;

import java.io.Serializable;
import java.util.Calendar;

/**
 * Stand-in for com.ldf.calendar (not served): a day as year, month (1-12) and day of month.
 */
public class CalendarDate implements Serializable {
    public final int year;
    public final int month;
    public final int day;

    /** Today. */
    public CalendarDate() {
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
    }

    public CalendarDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /** The first day of the month offset months from this one. */
    public CalendarDate monthFirstDay(int offset) {
        int index = year * 12 + (month - 1) + offset;
        return new CalendarDate(index / 12, index % 12 + 1, 1);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CalendarDate)) {
            return false;
        }
        CalendarDate other = (CalendarDate) o;
        return year == other.year && month == other.month && day == other.day;
    }

    @Override
    public int hashCode() {
        return (year * 12 + month) * 31 + day;
    }

    @Override
    public String toString() {
        return year + "-" + month + "-" + day;
    }
}
