/*
 * Copies the time picker's hour into the owning dialog and uses the minute value as an index into
 * the dialog's four timeOptions labels. A minute outside 0 to 3 throws
 * ArrayIndexOutOfBoundsException.
 */
package app.datetime;

import android.widget.TimePicker;

import java.util.Objects;

public class TimeChangeListener implements TimePicker.OnTimeChangedListener {
    public final DateTimeDialog owner;

    public TimeChangeListener(DateTimeDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        owner.hour = hourOfDay;
        owner.selectedTime = owner.timeOptions[minute];
        Objects.requireNonNull(owner);
    }
}
