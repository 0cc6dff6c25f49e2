/*
 * Bottom-sheet dialog that shows a swipeable month calendar, marks the days that have work-log
 * records, and reports the picked day as epoch milliseconds. create packs three arguments: the
 * initial time, whether to load subordinates' logs, and their ids. onCreate unpacks them, and
 * initView then wires the pager and adapter. The pager opens on the current month; on the first
 * window focus it jumps to the requested month and fetches its marks. Each later page change
 * refetches marks for the visible month, and picking a day notifies the listener and dismisses the
 * dialog.
 */
package com.galravel.insurance.module.customer.ui.widget.calendar;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.module.BaoaApi;
import com.galravel.insurance.module.customer.bean.WorkLogData;
import com.galravel.insurance.net.listener.HttpResponseListener;
import com.galravel.insurance.util.DateUtils;
import com.galravel.insurance.widget.dialog.base.BaseBottomDialog;
import com.ldf.calendar.component.CalendarAttr;
import com.ldf.calendar.component.CalendarViewAdapter;
import com.ldf.calendar.interf.OnSelectDateListener;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.Calendar;
import com.ldf.calendar.view.MonthPager;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Bottom dialog with a month calendar for picking a date
 */
public class DatePickerDialog extends BaseBottomDialog implements View.OnClickListener {


    private CalendarDate currentDate;

    private ArrayList<Calendar> currentCalendars = new ArrayList<>();
    private MonthPager monthPager;
    private TextView tvDate;

    private OnSelectDateListener onSelectDateListener;
    private CalendarViewAdapter calendarAdapter;
    // Position of the current month page
    private int mCurrentPage = MonthPager.CURRENT_DAY_INDEX;


    private long startTime;

    OnDateSelectListener onDateSelectListener;

    public void setOnDateSelectListener(OnDateSelectListener onDateSelectListener) {
        this.onDateSelectListener = onDateSelectListener;
    }

    public static DatePickerDialog create(long dateTime, boolean isSubordinate, List<String> subordinateIdList) {
        DatePickerDialog bottomDialogFragment = new DatePickerDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSubordinate", isSubordinate);
        bundle.putLong("dateTime", dateTime);
        // The list is cast to ArrayList for the bundle, so callers must pass an ArrayList or null.
        bundle.putStringArrayList("subordinateIdList", (ArrayList<String>) subordinateIdList);
        bottomDialogFragment.setArguments(bundle);
        return bottomDialogFragment;
    }



    @Override
    protected int getLayoutId() {
        return R.layout.dialog_datepicker;
    }

    boolean isSubordinate;
    List<String> subordinateIdList;
    private long dateTime;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is used without a check, so the dialog must be built through create.
        isSubordinate = getArguments().getBoolean("isSubordinate", false);
        subordinateIdList = getArguments().getStringArrayList("subordinateIdList");
        dateTime = getArguments().getLong("dateTime");
    }

    @Override
    protected void initView(View view) {
        ImageView ivLastMonth = view.findViewById(R.id.iv_toLastMonth);
        ImageView ivNextMonth = view.findViewById(R.id.iv_toNextMonth);
        ImageView toggle = view.findViewById(R.id.iv_closeCalendar);
        tvDate = view.findViewById(R.id.tv_date);
        monthPager = view.findViewById(R.id.monthcalendar);

        ivLastMonth.setOnClickListener(this);
        ivNextMonth.setOnClickListener(this);
        toggle.setOnClickListener(this);
        
        initCalendarView();

        // Shows the current month in the header until the focus listener below moves the calendar
        // to the requested month.
        refreshClickDate(new CalendarDate());
        monthPager.getViewTreeObserver().addOnWindowFocusChangeListener(new ViewTreeObserver.OnWindowFocusChangeListener() {
            @Override
            public void onWindowFocusChanged(boolean hasFocus) {
                // Focus can be gained and lost many times; initiated limits the jump and the first
                // mark load to the first gain of focus. Calendar.MONTH is zero-based, hence the +1
                // for the one-based CalendarDate.
                if (hasFocus && !initiated){
                    java.util.Calendar calendar = java.util.Calendar.getInstance();
                    calendar.setTime(new Date(dateTime));
                    int year = calendar.get(java.util.Calendar.YEAR);
                    int month = calendar.get(java.util.Calendar.MONTH)+1;
                    int day = calendar.get(java.util.Calendar.DATE);
                    CalendarDate date = new CalendarDate(year, month, day);
                    calendarAdapter.notifyDataChanged(date);
                    refreshClickDate(date);
                    loadMarkData(date, true);
                    initiated = true;
                }
            }
        });
    }

    private boolean initiated = false;

    private void initCalendarView() {
        // initListener must run before the adapter is built. The adapter receives
        // onSelectDateListener at construction and would otherwise get null.
        initListener();

        CustomDayView customDayView = new CustomDayView(mContext, R.layout.item_date_custom_day);
        calendarAdapter = new CalendarViewAdapter(mContext, onSelectDateListener, CalendarAttr.CalendarType.MONTH,
                CalendarAttr.WeekArrayType.Sunday, customDayView);
        initMonthPager();
    }


    private void initListener() {
        onSelectDateListener = new OnSelectDateListener() {
            @Override
            public void onSelectDate(CalendarDate date) {
                refreshClickDate(date);
                java.util.Calendar cal = java.util.Calendar.getInstance();
                // The month goes back to zero-based here. Only the date fields are set, so the
                // millis keep the current time of day from getInstance().
                cal.set(date.getYear(),date.getMonth()-1,date.getDay());
                if (onDateSelectListener != null){
                    onDateSelectListener.onDateSelect(cal.getTimeInMillis());
                }
                dismiss();
            }

            @Override
            public void onSelectOtherMonth(int offset) {
                //Switch the current month when a day of another month is clicked
                monthPager.selectOtherMonth(offset);
            }
        };
    }

    private void refreshClickDate(CalendarDate date) {
        currentDate = date;
        tvDate.setText(date.getYear() + "年"  + date.getMonth() + "月");
    }


    private void initMonthPager() {
        monthPager.setAdapter(calendarAdapter);
        monthPager.setCurrentItem(MonthPager.CURRENT_DAY_INDEX);
        monthPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Fades pages by their distance from center: position 0 gives alpha 1, ±0.75 gives
                // sqrt(0.25) = 0.5, and ±1 gives 0.
                page.setAlpha((float)Math.sqrt((1-Math.abs(position))));
            }
        });
        monthPager.addOnPageChangeListener(new MonthPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                mCurrentPage = position;
                currentCalendars = calendarAdapter.getPagers();

                // Taking the pager position modulo the number of pages the adapter holds finds the
                // page now showing. Its seed date names the month for the header and for the mark
                // request, which is made without forcing a redraw.
                if(currentCalendars.get(position % currentCalendars.size()) instanceof Calendar){
                    CalendarDate date = currentCalendars.get(position % currentCalendars.size()).getSeedDate();
                    currentDate = date;
                    refreshClickDate(date);
                    loadMarkData(date,false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void loadMarkData(CalendarDate date, boolean isnotifyData) {
        java.util.Calendar cal = java.util.Calendar.getInstance();
        cal.set(date.getYear(),date.getMonth()-1,date.getDay());
        // The request covers the whole month of date. DATE is set to 1 for the start, then to
        // getActualMaximum for the end, e.g. 30 for a 30-day month. Both ends carry the current
        // time of day.
        cal.set(java.util.Calendar.DATE, 1);
        startTime = cal.getTimeInMillis();
        cal.set(java.util.Calendar.DATE, cal.getActualMaximum(java.util.Calendar.DATE));
        // The user's own logs come from one endpoint. Subordinates' logs come from another
        // endpoint that also takes the id list from the arguments.
        if (!isSubordinate){
            BaoaApi.getInstance().getCustomerApi().getWorkLogListData("0",
                    DateUtils.getDateToString(startTime),
                    DateUtils.getDateToString(cal.getTimeInMillis()),
                    new HttpResponseListener<List<WorkLogData>>() {
                        @Override
                        public void onResponse(List<WorkLogData> workLogDatas) {
                            setMarkData(workLogDatas, isnotifyData);
                        }

                        @Override
                        public void onFailure(int errorCode, String msg) {

                        }
                    });
        }else{
            BaoaApi.getInstance().getCustomerApi().getSubordinateWorkLog("0",
                    DateUtils.getDateToString(startTime),
                    DateUtils.getDateToString(cal.getTimeInMillis()),
                    subordinateIdList,
                    new HttpResponseListener<List<WorkLogData>>() {
                        @Override
                        public void onResponse(List<WorkLogData> workLogDatas) {
                            setMarkData(workLogDatas, isnotifyData);
                        }

                        @Override
                        public void onFailure(int errorCode, String msg) {

                        }
                    });
        }
    }

    private void setMarkData(List<WorkLogData> workLogDatas, boolean isnotifyData) {
        List<String> mMarkList = new ArrayList<>();
        // Only days with records are marked. Each visit date string becomes a key with the value
        // "1", so duplicate dates collapse into one entry.
        for (WorkLogData workLogData : workLogDatas){
            if (workLogData.isHasRecords()){
                mMarkList.add(workLogData.getVisitDate());
            }
        }
        HashMap<String, String> markData = new HashMap<>();
        for (String s : mMarkList) {
           markData.put(s+"","1");
        }
        calendarAdapter.setMarkData(markData);
        // Only the initial load from the focus listener forces the cells to redraw; page changes
        // pass false.
        if (isnotifyData)
        calendarAdapter.notifyDataChanged();
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_toLastMonth:
                // Moves one page back or forward from the pager's current position; onPageSelected
                // then updates the header and reloads the marks.
                monthPager.setCurrentItem(monthPager.getCurrentPosition() - 1);
                break;
            case R.id.iv_toNextMonth:
                monthPager.setCurrentItem(monthPager.getCurrentPosition() + 1);
                break;
            case R.id.iv_closeCalendar:
                dismiss();
                break;
            default:
                break;
        }
    }



    public interface OnDateSelectListener{
        /**
         * Receives the picked day in epoch milliseconds, carrying the time of day at which it was
         * picked.
         */
        void onDateSelect(long dateMillis);
    }


}
