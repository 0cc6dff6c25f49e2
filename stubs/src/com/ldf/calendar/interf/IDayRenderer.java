package com.ldf.calendar.interf;

import com.ldf.calendar.view.Day;

/**
 * Stand-in for com.ldf.calendar (not served): a day cell; the calendar makes one copy per cell,
 * gives it its day and asks it to redraw.
 */
public interface IDayRenderer {
    void setDay(Day day);

    void refreshContent();

    IDayRenderer copy();
}
