package com.ldf.calendar.component;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.ldf.calendar.Utils;
import com.ldf.calendar.interf.IDayRenderer;
import com.ldf.calendar.interf.OnSelectDateListener;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.Calendar;
import com.ldf.calendar.view.Day;
import com.ldf.calendar.view.MonthPager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Stand-in for com.ldf.calendar (not served): the MonthPager's adapter. Three month pages are
 * reused (page p is getPagers().get(p % 3)); the page at the seed position shows the seed month
 * (this month at first), the others follow month by month. It keeps the selected day and hands
 * taps on days to the listener.
 */
public class CalendarViewAdapter extends PagerAdapter {
    private static final int PAGE_COUNT = MonthPager.CURRENT_DAY_INDEX * 2;

    private final ArrayList<Calendar> mPagers = new ArrayList<>();
    /** The pager position each page shows, -1 while it is not in the pager. */
    private final int[] mPositions = {-1, -1, -1};
    private final OnSelectDateListener mListener;
    private CalendarDate mSeedDate = new CalendarDate();
    private int mSeedPosition = MonthPager.CURRENT_DAY_INDEX;
    private int mCurrentPosition = MonthPager.CURRENT_DAY_INDEX;
    private CalendarDate mSelectedDate = new CalendarDate();

    public CalendarViewAdapter(Context context, OnSelectDateListener listener, CalendarAttr.CalendarType calendarType,
                               CalendarAttr.WeekArrayType weekArrayType, IDayRenderer dayRenderer) {
        mListener = listener;
        for (int i = 0; i < 3; i++) {
            mPagers.add(new Calendar(context, this, dayRenderer));
        }
    }

    public ArrayList<Calendar> getPagers() {
        return mPagers;
    }

    public CalendarDate getSelectedDate() {
        return mSelectedDate;
    }

    /** The marked days, keyed "yyyy-MM-dd" (read through Utils.loadMarkData()). */
    public void setMarkData(HashMap<String, String> markData) {
        Utils.setMarkData(markData);
    }

    /** Redraws the pages (e.g. after new marks). */
    public void notifyDataChanged() {
        for (Calendar calendar : mPagers) {
            calendar.refresh();
        }
    }

    /** Selects date and shows its month on the current page. */
    public void notifyDataChanged(CalendarDate date) {
        mSelectedDate = date;
        mSeedDate = date;
        mSeedPosition = mCurrentPosition;
        for (int i = 0; i < mPagers.size(); i++) {
            if (mPositions[i] >= 0) {
                mPagers.get(i).showMonth(monthAt(mPositions[i]));
            }
        }
    }

    /** Called by a page when a day is tapped. */
    public void onClickDate(Day day) {
        if (day == null) {
            return;
        }
        mSelectedDate = day.getDate();
        if (day.getState() == State.PAST_MONTH) {
            mListener.onSelectOtherMonth(-1);
        } else if (day.getState() == State.NEXT_MONTH) {
            mListener.onSelectOtherMonth(1);
        }
        notifyDataChanged();
        mListener.onSelectDate(day.getDate());
    }

    private CalendarDate monthAt(int position) {
        return mSeedDate.monthFirstDay(position - mSeedPosition);
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Calendar calendar = mPagers.get(position % mPagers.size());
        if (calendar.getParent() != null) {
            ((ViewGroup) calendar.getParent()).removeView(calendar);
        }
        mPositions[position % mPagers.size()] = position;
        calendar.showMonth(monthAt(position));
        container.addView(calendar);
        return calendar;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page may already be showing another position.
        if (mPositions[position % mPagers.size()] == position) {
            container.removeView((View) object);
            mPositions[position % mPagers.size()] = -1;
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        mCurrentPosition = position;
    }
}
