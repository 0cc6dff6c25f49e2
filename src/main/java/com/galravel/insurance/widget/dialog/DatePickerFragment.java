/*
 * DialogFragment that wraps a platform DatePickerDialog opening on today's date, optionally
 * limited to a range, and reports the picked date to a listener with a 1-based month. setMinDate
 * and setMaxDate have to be called before the dialog is created, because onCreateDialog reads them
 * only then.
 */
package com.galravel.insurance.widget.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.widget.DatePicker;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    public OnDateInputListener onDateInputListener;
    /**
     * Epoch milliseconds. The default 0 means no limit, since only positive values are applied to
     * the picker.
     */
    private long minDate;
    private long maxDate;
    private DatePickerDialog datePickerDialog;

    public void setOnDateInputListener(OnDateInputListener onDateInputListener) {
        this.onDateInputListener = onDateInputListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Use the current date as the default date in the picker
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // Create a new instance of DatePickerDialog and return it
        datePickerDialog = new DatePickerDialog(getActivity(), this, year, month, day);
        if (minDate > 0) {
            datePickerDialog.getDatePicker().setMinDate(minDate);
        }
        if (maxDate > 0) {
            datePickerDialog.getDatePicker().setMaxDate(maxDate);
        }
        return datePickerDialog;
    }

    public void onDateSet(DatePicker view, int year, int month, int day) {
        if (null != onDateInputListener) {
            // DatePicker months are 0-based, so month + 1 gives 1 to 12; for example, March
            // arrives as 2 and is passed on as 3.
            onDateInputListener.getDate(year, month + 1, day);
        }
    }

    public void setMinDate(long currentTime) {
        minDate = currentTime;
    }

    public void setMaxDate(long currentTime) {
        maxDate = currentTime;
    }

    public DatePickerFragment show(FragmentManager manager) {
        show(manager, getClass().getSimpleName());
        // Returns this so calls can be chained; the fragment tag is the class's simple name.
        return this;
    }

    public interface OnDateInputListener {
        public void getDate(int year, int month, int day);
    }

}
