package com.ldf.calendar.component;

/**
 * Stand-in for com.ldf.calendar (not served): how a day cell stands in the month shown.
 */
public enum State {
    CURRENT_MONTH, PAST_MONTH, NEXT_MONTH, SELECT
}
