package com.ldf.calendar.interf;

import com.ldf.calendar.model.CalendarDate;

/**
 * Stand-in for com.ldf.calendar (not served): hears a tapped day; a day of the previous or next
 * month first reports onSelectOtherMonth(-1 or 1).
 */
public interface OnSelectDateListener {
    void onSelectDate(CalendarDate date);

    void onSelectOtherMonth(int offset);
}
