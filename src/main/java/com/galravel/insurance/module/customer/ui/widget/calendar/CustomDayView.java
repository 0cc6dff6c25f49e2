/*
 * Renders one day cell of the month calendar. Each refresh shows either the day number or a
 * one-character label with a background for today, and colors the text by selection and by month.
 * A marker is shown only for days found in the library's mark map that are neither selected nor
 * today. Each copy builds its own views and captures its own "today".
 */
package com.galravel.insurance.module.customer.ui.widget.calendar;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.ldf.calendar.Utils;
import com.ldf.calendar.component.State;
import com.ldf.calendar.interf.IDayRenderer;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.DayView;
import com.minofen.appbasemodule.utils.ZALog;

public class CustomDayView extends DayView {

    private String monthString;
    private String dayString;
    /**
     * Captured once when the view is built, so a cell that lives past midnight still compares
     * against the earlier day.
     */
    private final CalendarDate today;
    private TextView dateTv;
    private ImageView marker;

    private View selectedBackground;
    private View todayBackground;

    public CustomDayView(Context context, int layoutResource) {

        super(context, layoutResource);
        today = new CalendarDate();
        dateTv = findViewById(R.id.tv_date);
        marker = findViewById(R.id.iv_maker);
        selectedBackground = findViewById(R.id.selected_background);
        todayBackground = findViewById(R.id.today_background);
    }

    @Override
    public void refreshContent() {
        // renderToday runs first because it sets the label that renderSelect then recolors; the
        // parent's refreshContent is called only after all three steps.
        final CalendarDate date = day.getDate();
        renderToday(date);
        renderSelect(day.getState());
        renderMarker(date, day.getState());
        super.refreshContent();
    }

    private void renderMarker(CalendarDate date, State state) {
        // Builds a key of the form year-MM-DD with a zero-padded month and day. For example, month
        // 3 and day 5 become "03" and "05", so the key ends in "-03-05". It must match the mark
        // map's key text exactly.
        String month = date.getMonth()+"";
        if (month.length() == 1){
            monthString = "0" + month;
        }else {
            monthString = month;
        }
        String day = date.getDay()+"";
        if (day.length() == 1){
            dayString = "0" + day;
        }else {
            dayString = day;
        }

        String dateKey = date.getYear()+"-"+monthString+"-"+dayString ;
        ZALog.e("CalendarDate=" + dateKey);
        ZALog.e("loadMarkData=" + Utils.loadMarkData().toString());
        if (Utils.loadMarkData().containsKey(dateKey)) {
            // A marked day still hides its marker when it is selected or is today, because those
            // cells show their own background instead.
            if (state == State.SELECT || date.toString().equals(today.toString())){
                marker.setVisibility(GONE);
            }else {
                marker.setVisibility(VISIBLE);
            }
        } else {
            marker.setVisibility(GONE);
        }
    }

    private void renderSelect(State state) {
//        Selected day
        if (state == State.SELECT) {
            selectedBackground.setVisibility(VISIBLE);
            dateTv.setTextColor(Color.WHITE);
//            Day of the previous or next month
        } else if (state == State.NEXT_MONTH || state == State.PAST_MONTH) {
            selectedBackground.setVisibility(GONE);
            dateTv.setTextColor(Color.parseColor("#d5d5d5"));
//            Unselected day of this month
        } else {
            // Today, when it is an unselected day of this month, uses the app's text color
            // resource; other days use a near-black literal.
            if (day.getDate().toString().equals(today.toString())) {
                dateTv.setTextColor(ContextCompat.getColor(context, R.color.text_color));
            } else {
                dateTv.setTextColor(Color.parseColor("#111111"));
            }
            selectedBackground.setVisibility(GONE);
        }
    }

    private void renderToday(CalendarDate date) {
        if (date != null) {
            // Today is shown as a fixed label instead of its number. A null date leaves both the
            // text and the background untouched.
            if (date.equals(today)) {
                dateTv.setText("今");
                todayBackground.setVisibility(VISIBLE);
            } else {
                dateTv.setText("" + date.day);
                todayBackground.setVisibility(GONE);
            }
        }
    }

    @Override
    public IDayRenderer copy() {
        // Called by the library to produce more cells; each copy gets the same layout resource and
        // a fresh "today".
        return new CustomDayView(context, layoutResource);
    }
}
