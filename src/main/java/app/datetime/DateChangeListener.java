/*
 * Keeps the owning dialog's year, month and day in step with the date picker and sets the time
 * picker's lowest hour. On the dialog's starting day that floor is the starting hour, and on any
 * other day it is 0. After each change it hides the date picker's year column if that column
 * exists.
 */
package app.datetime;

import android.view.View;
import android.widget.DatePicker;
import android.widget.NumberPicker;

import app.live.picker.CustomDatePicker;
import app.live.picker.CustomTimePicker;

import java.util.Objects;

public class DateChangeListener implements DatePicker.OnDateChangedListener {
    public final DateTimeDialog owner;
    public final CustomTimePicker timePicker;
    public final CustomDatePicker datePickerHolder;

    public DateChangeListener(DateTimeDialog dialog, CustomTimePicker timePicker, CustomDatePicker datePickerHolder) {
        this.owner = dialog;
        this.timePicker = timePicker;
        this.datePickerHolder = datePickerHolder;
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        owner.year = year;
        owner.month = monthOfYear;
        // Only the day of month is compared with minDay; the year and month are not checked.
        if (dayOfMonth == owner.minDay) {
            timePicker.setHourMinValue(owner.minHour);
        } else {
            timePicker.setHourMinValue(0);
        }
        owner.day = dayOfMonth;
        Objects.requireNonNull(owner);
        NumberPicker yearNP = datePickerHolder.yearPicker;
        if (yearNP != null) {
            yearNP.setVisibility(View.GONE);
        }
    }
}
