/*
 * Shared steps for the work log tests. They build timestamps relative to today and store visits in
 * the stub server's store. They also find the work log fragment and its list, and locate and show
 * rows by day and customer name.
 */
package com.galravel.insurance.worklog;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galravel.insurance.R;
import com.galravel.insurance.customeredit.CustomerEditTestCase;
import com.galravel.insurance.module.customer.bean.WorkLogSection;
import com.galravel.insurance.module.customer.ui.activity.WorkLogActivity;
import com.galravel.insurance.module.customer.ui.fragment.WorkLogFragment;
import com.galravel.insurance.util.DateUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import stubserver.Users;

/** Shared steps of the work log tests. */
public abstract class WorkLogTestCase extends CustomerEditTestCase {

    /** That day (days from today) at that hour. */
    protected static long at(int days, int hour, int minute) {
        // Shifts today by the given number of days, which rolls across month ends, and then sets
        // the time with seconds and milliseconds zero; for example, at(0, 0, 0) is today at
        // midnight.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, days);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** A visit the broker recorded earlier. */
    protected JsonObject visit(Users.User broker, String type, String name, String phone, String place, long time) {
        JsonObject visit = new JsonObject();
        visit.addProperty("type", type);
        visit.addProperty("customerName", name);
        visit.addProperty("customerPhone", phone);
        visit.addProperty("visitPlace", place);
        visit.addProperty("visitTime", time);
        // Each seeded visit gets a 15M reminder, and a null place is added as a JSON null.
        visit.addProperty("noticeTime", "15M");
        return store().saveVisit(broker, visit);
    }

    protected void settle() {
        // Runs main-looper tasks that fall due within the next 500 ms of the paused clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    protected WorkLogFragment page(WorkLogActivity activity, boolean subordinates) throws Exception {
        // The one-slot array lets the lambda record the match, since a lambda can only read
        // effectively final locals. The wait also requires the fragment's view so that callers can
        // reach its list.
        WorkLogFragment[] found = new WorkLogFragment[1];
        waitFor(() -> {
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof WorkLogFragment && fragment.getArguments().getBoolean("isShowSubordinate") == subordinates) {
                    found[0] = (WorkLogFragment) fragment;
                }
            }
            return found[0] != null && found[0].getView() != null;
        });
        return found[0];
    }

    protected RecyclerView list(WorkLogFragment page) {
        return page.getView().findViewById(R.id.rv_workLog);
    }

    @SuppressWarnings("unchecked")
    protected List<WorkLogSection> rows(WorkLogFragment page) {
        // The adapter's data is the mixed list of day-header rows and visit rows, in shown order.
        return ((BaseQuickAdapter<WorkLogSection, ?>) list(page).getAdapter()).getData();
    }

    /** The position of the visit row (or, with name null, the header) of that day. */
    protected int position(WorkLogFragment page, long day, String name) {
        // Rows are matched on the formatted date text, so any time within a day finds that day.
        // With a name given, the first non-header row of that day for that customer matches, and
        // -1 means no row matches.
        String date = DateUtils.getDateToString(day);
        List<WorkLogSection> rows = rows(page);
        for (int i = 0; i < rows.size(); i++) {
            WorkLogSection row = rows.get(i);
            if (date.equals(row.getWorkLogData().getVisitDate())
                    && (name == null ? row.isHeader : !row.isHeader && name.equals(row.t.getCustomerName()))) {
                return i;
            }
        }
        return -1;
    }

    /** The shown row at that position (scrolled to first). */
    protected View shown(WorkLogFragment page, int position) {
        // Scrolling and then settling lays the row out, since findViewHolderForAdapterPosition
        // only returns bound rows.
        list(page).scrollToPosition(position);
        settle();
        return list(page).findViewHolderForAdapterPosition(position).itemView;
    }
}
