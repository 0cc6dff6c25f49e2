/*
 * Opens a 24-hour time picker that starts at the current hour and minute. The chosen time is
 * passed to an optional listener as two zero-padded strings.
 */
package com.galravel.insurance.widget.dialog;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.widget.TimePicker;

import java.util.Calendar;

public class TimePickerFragment extends DialogFragment
        implements TimePickerDialog.OnTimeSetListener {
    public OnTimeInputListener onTimeInputListener;
    private String paddedHour;
    private String paddedMinute;

    public TimePickerFragment() {}

    public void setOnTimeInputListener(OnTimeInputListener onTimeInputListener) {
        this.onTimeInputListener = onTimeInputListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The picker starts from the device's current local time.
        final Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        return new TimePickerDialog(getActivity(), this, hour, minute,
            true);
    }

    /**
     * 强转成 02 格式
     */
    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Pads single digits with a leading zero. For example, 9:05 gives "09" and "05", while
        // 14:30 stays "14" and "30".
        String hourText = "" + hourOfDay;
        if (hourText.length() == 1)
            paddedHour = "0" + hourText;
        else
            paddedHour = hourText;

        String minuteText = "" + minute;
        if (minuteText.length() == 1)
            paddedMinute = "0" + minuteText;
        else
            paddedMinute = minuteText;

        // Without a listener, the padded values are only kept in the fields.
        if (onTimeInputListener != null) {
            onTimeInputListener.getTime(paddedHour, paddedMinute);
        }
    }

    public TimePickerFragment show(FragmentManager fragmentManager) {
        show(fragmentManager, getClass().getSimpleName());
        // Returns this so a caller can show the picker and keep the reference in one expression.
        return this;
    }

    public interface OnTimeInputListener {
        void getTime(String hourOfDay, String minute);
    }
}
