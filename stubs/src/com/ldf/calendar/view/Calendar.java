package com.ldf.calendar.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.ldf.calendar.component.CalendarViewAdapter;
import com.ldf.calendar.component.State;
import com.ldf.calendar.interf.IDayRenderer;
import com.ldf.calendar.model.CalendarDate;

/**
 * Stand-in for com.ldf.calendar (not served): one month page: six weeks of day cells, Sunday
 * first, starting with the week that holds the month's first day.
 */
@SuppressLint("ViewConstructor")
public class Calendar extends LinearLayout {
    private static final int WEEKS = 6;

    private final CalendarViewAdapter mAdapter;
    private final IDayRenderer[] mCells = new IDayRenderer[WEEKS * 7];
    private final Day[] mDays = new Day[WEEKS * 7];
    private CalendarDate mSeedDate = new CalendarDate().monthFirstDay(0);

    public Calendar(Context context, CalendarViewAdapter adapter, IDayRenderer dayRenderer) {
        super(context);
        mAdapter = adapter;
        setOrientation(VERTICAL);
        for (int week = 0; week < WEEKS; week++) {
            LinearLayout row = new LinearLayout(context);
            for (int weekDay = 0; weekDay < 7; weekDay++) {
                final int index = week * 7 + weekDay;
                mCells[index] = dayRenderer.copy();
                View cell = (View) mCells[index];
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mAdapter.onClickDate(mDays[index]);
                    }
                });
                row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /** The first day of the month shown. */
    public CalendarDate getSeedDate() {
        return mSeedDate;
    }

    public void showMonth(CalendarDate seedDate) {
        mSeedDate = seedDate.monthFirstDay(0);
        refresh();
    }

    /** Redraws every cell (selection and marks may have changed). */
    public void refresh() {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.clear();
        calendar.set(mSeedDate.year, mSeedDate.month - 1, 1);
        calendar.add(java.util.Calendar.DATE, java.util.Calendar.SUNDAY - calendar.get(java.util.Calendar.DAY_OF_WEEK));
        CalendarDate selected = mAdapter.getSelectedDate();
        int seedMonth = mSeedDate.year * 12 + mSeedDate.month;
        for (int i = 0; i < mCells.length; i++) {
            CalendarDate date = new CalendarDate(calendar.get(java.util.Calendar.YEAR),
                    calendar.get(java.util.Calendar.MONTH) + 1, calendar.get(java.util.Calendar.DAY_OF_MONTH));
            int month = date.year * 12 + date.month;
            State state;
            if (month < seedMonth) {
                state = State.PAST_MONTH;
            } else if (month > seedMonth) {
                state = State.NEXT_MONTH;
            } else {
                state = date.equals(selected) ? State.SELECT : State.CURRENT_MONTH;
            }
            mDays[i] = new Day(state, date);
            mCells[i].setDay(mDays[i]);
            mCells[i].refreshContent();
            calendar.add(java.util.Calendar.DATE, 1);
        }
    }
}
