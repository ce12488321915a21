/*
 * Runs when the end time picker changes. It records the new hour and minute indices on the shared
 * TimeRangePicker, works out which minute values are allowed for that hour, and pushes them to
 * endTimePicker.
 */
package app.widget;

import android.widget.TimePicker;

import java.nio.charset.StandardCharsets;

public class TimePickerChangeListener implements TimePicker.OnTimeChangedListener {
    public final TimeRangePicker state;

    public TimePickerChangeListener(TimeRangePicker state) {
        this.state = state;
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        state.endHourIndex = hourOfDay;
        state.endMinuteIndex = minute;
        // The last hour entry collapses to a single fixed minute value, unless the list already
        // holds only one entry.
        if (hourOfDay == state.currentHours.length - 1 && state.endMinutes.length != 1) {
            byte[] value = {-46, -55};
            byte[] mask = {-30, -7};
            for (int i = 0, k = 0; i < 2; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                value[i] ^= mask[k];
            }
            state.endMinutes = new String[]{new String(value, StandardCharsets.UTF_8)};
        } else if (state.startHours[state.startHourIndex].equalsIgnoreCase(state.currentHours[hourOfDay])) {
            // When the end hour equals the start hour, the code passes offset startMinuteIndex + 1
            // and the count of minutes after it. With 60 source minutes and a start index of 2,
            // those values are 3 and 57.
            state.endMinutes = TimeRangePicker.copyRange(state.minuteSource, state.startMinuteIndex + 1, state.minuteSource.length - state.startMinuteIndex - 1);
        } else {
            state.endMinutes = state.minuteSource;
        }
        state.endTimePicker.setMinusValues(state.endMinutes);
    }
}
