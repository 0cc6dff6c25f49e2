/*
 * Checks the broker's work log screen against the stub server. The list starts on a Monday and
 * grows by whole weeks as it scrolls, and day headers count phone and on-site visits. Row parts
 * dial a number or copy an address, and a tapped row opens a detail form. The calendar dialog
 * marks days that have visits, and picking one brings that day into the list. The subordinates tab
 * masks phones and refilters on a picked subordinate, while a logged-in subordinate sees only the
 * own-log title.
 */
package com.galravel.insurance.worklog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.module.customer.bean.ContactsEntity;
import com.galravel.insurance.module.customer.ui.activity.AddWorkLogActivity;
import com.galravel.insurance.module.customer.ui.activity.ContactsIndexActivity;
import com.galravel.insurance.module.customer.ui.activity.WorkLogActivity;
import com.galravel.insurance.module.customer.ui.fragment.WorkLogFragment;
import com.galravel.insurance.module.customer.ui.widget.calendar.DatePickerDialog;
import com.galravel.insurance.util.DateUtils;
import com.ldf.calendar.Utils;
import com.ldf.calendar.component.CalendarViewAdapter;
import com.ldf.calendar.view.MonthPager;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowViewRootImpl;

import java.util.ArrayList;
import java.util.Calendar;

public class WorkLogTest extends WorkLogTestCase {

    @Test
    public void twoWeeksFromMondayWithCountsRowsAndTheirActions() throws Exception {
        loginAs(BROKER, "abc12345");
        // One type 1 and one type 2 visit today, which the header counts as one phone visit and
        // one on-site visit.
        visit(broker(), "1", "张三", "13900000001", null, at(0, 10, 0));
        visit(broker(), "2", "李四", "13900000002", "文三路1号", at(0, 15, 30));
        WorkLogActivity activity = open(WorkLogActivity.class, null);
        WorkLogFragment page = page(activity, false);
        // The list loads asynchronously, so the test waits until the second visit's row exists
        // under today.
        waitFor(() -> position(page, at(0, 0, 0), "李四") >= 0);
        Calendar monday = day(page, 0);
        assertEquals(Calendar.MONDAY, monday.get(Calendar.DAY_OF_WEEK));
        // Today's header must come before row 16, that is 7 * 2 + 2, so the list starts no more
        // than about a week before this week.
        assertTrue(position(page, at(0, 0, 0), null) < 7 * 2 + 2);
        // Lets posted layout work finish before rows are read as views.
        settle();

        // shown scrolls the row in first, because rows that are not bound have no view to read.
        View today = shown(page, position(page, at(0, 0, 0), null));
        assertEquals("今天", ((TextView) today.findViewById(R.id.tv_dateHint)).getText().toString());
        assertEquals("电访 1", ((TextView) today.findViewById(R.id.tv_phoneVisit)).getText().toString());
        assertEquals("拜访 1", ((TextView) today.findViewById(R.id.tv_visit)).getText().toString());

        // The phone part of a row starts the dialer with that number, and the address part of the
        // on-site row copies it to the clipboard.
        click(shown(page, position(page, at(0, 0, 0), "张三")).findViewById(R.id.tv_phone));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000001", dial.getDataString());
        click(shown(page, position(page, at(0, 0, 0), "李四")).findViewById(R.id.tv_address));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("文三路1号", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Tapping the row itself opens the visit's detail form, where the stored 15M reminder
        // reads as 15 minutes ahead.
        click(shown(page, position(page, at(0, 0, 0), "李四")));
        AddWorkLogActivity detail = openStarted(activity, AddWorkLogActivity.class);
        assertEquals("李四", row(detail, R.id.customerNameDIIG).getText());
        assertEquals("15:30", text(detail, R.id.tv_time));
        assertEquals("提前15分钟", row(detail, R.id.remindDIIG).getText());
        assertEquals("文三路1号", row(detail, R.id.visitAddressDIIG).getText());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.transparentView).getVisibility());

        // Five weeks after the first Monday lies past what was loaded. The loop scrolls to the end
        // and waits each time for exactly seven more rows, a week of empty days, until that day's
        // header exists. The variable before is a fresh local each pass so the lambda can read it.
        Calendar fiveWeeksOn = (Calendar) monday.clone();
        fiveWeeksOn.add(Calendar.DATE, 35);
        while (position(page, fiveWeeksOn.getTimeInMillis(), null) < 0) {
            int before = rows(page).size();
            list(page).scrollToPosition(list(page).getAdapter().getItemCount() - 1);
            settle();
            waitFor(() -> rows(page).size() == before + 7);
        }
        ((LinearLayoutManager) list(page).getLayoutManager())
                .scrollToPositionWithOffset(position(page, fiveWeeksOn.getTimeInMillis(), null), 0);
        settle();
        // After the far day is scrolled to, the to-today button rebuilds the list, and the far
        // day's header is no longer in it.
        click(page.getView().findViewById(R.id.ll_toToday));
        waitFor(() -> position(page, fiveWeeksOn.getTimeInMillis(), null) < 0);
        settle();
        // Scrolling to the top and pulling 100 pixels past it loads the previous week, so the
        // first row becomes the Monday seven days earlier.
        list(page).scrollToPosition(0);
        settle();
        list(page).smoothScrollBy(0, -100);
        settle();
        monday.add(Calendar.DATE, -7);
        waitFor(() -> day(page, 0).equals(monday));
    }

    /** The day of the row at that position, at midnight. */
    private Calendar day(WorkLogFragment page, int position) {
        // Parses the row's date text back into millis; header rows and visit rows both carry a
        // date, so any position works.
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(DateUtils.getStringToDate(rows(page).get(position).getWorkLogData().getVisitDate()));
        return day;
    }

    @Test
    public void calendarMarksDaysWithVisitsAndPickingOneMovesTheList() throws Exception {
        loginAs(BROKER, "abc12345");
        WorkLogActivity activity = open(WorkLogActivity.class, null);
        WorkLogFragment page = page(activity, false);
        waitFor(() -> rows(page).size() >= 14);
        settle();
        Calendar day = Calendar.getInstance();
        // Moves the day to the far half of the month from the focus date: a focus on the 10th
        // gives the month's last day, and a focus on the 20th gives the 1st. The chosen day
        // therefore differs from the focus day but stays in the same month.
        day.setTimeInMillis(page.getFocusDate());
        day.set(Calendar.DATE, day.get(Calendar.DATE) <= 14 ? day.getActualMaximum(Calendar.DATE) : 1);
        day.set(Calendar.HOUR_OF_DAY, 9);
        visit(broker(), "1", "王五", "13900000003", null, day.getTimeInMillis());
        // This text is the key the calendar's marks are stored under.
        String date = DateUtils.getDateToString(day.getTimeInMillis());

        click(activity, R.id.iv_calendar);
        waitFor(() -> dialog(activity, DatePickerDialog.class) != null);
        DatePickerDialog calendar = dialog(activity, DatePickerDialog.class);
        settle();
        // the window manager gives the shown dialog the focus
        ShadowViewRootImpl window = Shadow.extract(calendar.getDialog().getWindow().getDecorView().getViewRootImpl());
        window.callWindowFocusChanged(true);
        // The wait ends once the calendar's mark data holds this day's key.
        waitFor(() -> Utils.loadMarkData().containsKey(date));
        // Keeps the last cell with a visible marker, and the assert below requires that cell to be
        // the visit's day.
        View cell = null;
        for (View candidate : cells(calendar.getView())) {
            if (candidate.findViewById(R.id.iv_maker).getVisibility() == View.VISIBLE) {
                cell = candidate;
            }
        }
        assertEquals(String.valueOf(day.get(Calendar.DATE)), ((TextView) cell.findViewById(R.id.tv_date)).getText().toString());
        click(cell);
        waitFor(() -> position(page, day.getTimeInMillis(), "王五") >= 0);
        // After the pick, the visit row sits directly after its day header.
        assertEquals(position(page, day.getTimeInMillis(), null) + 1, position(page, day.getTimeInMillis(), "王五"));
    }

    /** The day cells of the month page shown. */
    private ArrayList<View> cells(View root) {
        // The adapter holds three month pages, so the page shown is the current item modulo 3.
        MonthPager pager = root.findViewById(R.id.monthcalendar);
        ViewGroup month = ((CalendarViewAdapter) pager.getAdapter()).getPagers().get(pager.getCurrentItem() % 3);
        ArrayList<View> cells = new ArrayList<>();
        // Each child of a month page is a week row and each child of a week row is a day cell, so
        // the cells come out in reading order.
        for (int week = 0; week < month.getChildCount(); week++) {
            ViewGroup row = (ViewGroup) month.getChildAt(week);
            for (int i = 0; i < row.getChildCount(); i++) {
                cells.add(row.getChildAt(i));
            }
        }
        return cells;
    }

    @Test
    public void subordinatesTabShowsTheirVisitsFilteredByThePickedOnes() throws Exception {
        loginAs(BROKER, "abc12345");
        // The visit is stored for the subordinate account, not for the broker.
        visit(server.users.find("13800000002"), "1", "赵六", "13900000005", null, at(0, 11, 0));
        WorkLogActivity activity = open(WorkLogActivity.class, null);
        // The broker sees the tab switch and not the plain title; the subordinate later sees the
        // reverse.
        waitFor(() -> activity.findViewById(R.id.radioGroup).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.tv_workLog).getVisibility());
        click(activity, R.id.rb_subordinateWorkLog);
        // True selects the fragment created with isShowSubordinate set.
        WorkLogFragment page = page(activity, true);
        waitFor(() -> position(page, at(0, 0, 0), "赵六") >= 0);
        View row = shown(page, position(page, at(0, 0, 0), "赵六"));
        // In the subordinates' list the customer phone keeps only its first three and last four
        // digits.
        assertEquals("139****0005", ((TextView) row.findViewById(R.id.tv_phone)).getText().toString());
        assertEquals(View.GONE, page.getView().findViewById(R.id.addWorkLog).getVisibility());

        click(page.getView().findViewById(R.id.rl_selectSubordinate));
        Intent pick = started(activity, ContactsIndexActivity.class);
        // The subordinate picker is opened with type -300, and the chosen people return under
        // subordinateIdList.
        assertEquals(-300, pick.getIntExtra("type", 0));
        ContactsEntity subordinate = new ContactsEntity();
        subordinate.setId(server.users.find("13800000002").id);
        subordinate.setName("王小明");
        ArrayList<ContactsEntity> picked = new ArrayList<>();
        picked.add(subordinate);
        // The request count is read before the pick is returned, so the wait sees a new list
        // request rather than the first one.
        long before = requests("/pluto/workDairy/subordinateList/format/1");
        returnResult(activity, pick, Activity.RESULT_OK, new Intent().putExtra("subordinateIdList", picked));
        waitFor(() -> requests("/pluto/workDairy/subordinateList/format/1") > before);
        waitFor(() -> position(page, at(0, 0, 0), "赵六") >= 0);
        assertEquals("王小明", ((TextView) page.getView().findViewById(R.id.tv_subordinateName)).getText().toString());

        // Logged in as that subordinate, the own log lists the same visit under today.
        loginAs("13800000002", "abc12345");
        WorkLogActivity own = open(WorkLogActivity.class, null);
        waitFor(() -> rows(page(own, false)).size() > 0);
        assertEquals(View.VISIBLE, own.findViewById(R.id.tv_workLog).getVisibility());
        assertEquals(View.GONE, own.findViewById(R.id.radioGroup).getVisibility());
        assertTrue(position(page(own, false), at(0, 0, 0), "赵六") >= 0);
    }
}
