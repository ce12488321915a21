/*
 * Copies every date change from the picker widget into the owner's year, month and day fields.
 */
package app.chat.join;

import android.widget.DatePicker;

public class DateChangedListener implements DatePicker.OnDateChangedListener {

    public final DatePickerDialog2 owner;

    public DateChangedListener(DatePickerDialog2 owner) {
        this.owner = owner;
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        this.owner.year = year;
        // The month is zero-based as the picker reports it, which matches the Date constructor
        // used in PickerClickListener.
        this.owner.month = monthOfYear;
        this.owner.day = dayOfMonth;
        // Once this is true, PickerClickListener skips the confirmation popup and delivers the
        // date directly.
        this.owner.canceled = true;
    }

}
