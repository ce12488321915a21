/*
 * Keeps the end picker of a TimeRangePicker in step when the start TimePicker changes. It stores
 * the new start hour and minute and rebuilds the end hour list with sliceEndHours. It then tries
 * to keep the earlier end hour by its label and finally picks the end minute list. All state lives
 * in fields of the shared TimeRangePicker, which this listener reads and overwrites directly.
 */
package app.widget;

import android.widget.TimePicker;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class TimeChangeListener implements TimePicker.OnTimeChangedListener
{
	public final TimeRangePicker state;

	public TimeChangeListener(TimeRangePicker state)
	{
		this.state = state;
	}

	// XORs the data with the repeating key and reads the result as UTF-8
	private static String decode(byte[] data, byte[] key)
	{
		int keyIndex = 0;
		for (int i = 0; i < data.length; i++, keyIndex++)
		{
			if (keyIndex >= key.length)
			{
				keyIndex = 0;
			}
			data[i] ^= key[keyIndex];
		}
		Charset charset = StandardCharsets.UTF_8;
		return new String(data, charset);
	}

	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute)
	{
		// The old end hour's label is read before currentHours is replaced. An index out of range
		// falls back to an empty label.
		int oldHour = this.state.endHourIndex;
		String oldHourValue = (oldHour >= 0 && oldHour < this.state.currentHours.length) ? this.state.currentHours[oldHour] : "";

		// The picker's hour and minute are used below as indexes into startHours and
		// minuteOptions.
		this.state.startHourIndex = hourOfDay;
		this.state.startMinuteIndex = minute;

		this.state.currentHours = this.state.sliceEndHours(hourOfDay, minute);
		// Defaults to the first end hour when the old label is not in the new list.
		this.state.endHourIndex = 0;
		this.state.endTimePicker.setHourDisplayedValues(this.state.currentHours);

		// Matches the old label without regard to case. For example, a label that was at index 5
		// and now sits at index 2 of the sliced list gives endHourIndex 2.
		for (int i = 0; i < this.state.currentHours.length; i++)
		{
			if (this.state.currentHours[i].equalsIgnoreCase(oldHourValue))
			{
				this.state.endHourIndex = i;
				break;
			}
		}
		// With a non-empty list the loop never goes past the last index. This branch acts only
		// when currentHours is empty, and it sets endHourIndex to -1.
		if(this.state.endHourIndex >= this.state.currentHours.length)
		{
			this.state.endHourIndex = this.state.currentHours.length - 1;
		}
		this.state.endTimePicker.setCurrentHour(this.state.endHourIndex);

		// When the last end hour is chosen, the end minutes shrink to one decoded value at index
		// 0. If the list already has one entry, control falls to the else branch and the minutes
		// are recomputed.
		if (this.state.endHourIndex == this.state.currentHours.length - 1 && this.state.endMinutes.length != 1)
		{
			this.state.endMinutes = new String[]{decode(new byte[]{5, -69},new byte[]{53, -117})};
			this.state.endMinuteIndex = 0;
		}
		else
		{
			// When the start and end hours share a label, the end minutes start after the start
			// minute. For example, with 60 options and start minute 15, copyRange gets start 16
			// and count 44.
			if (this.state.startHours[this.state.startHourIndex].equalsIgnoreCase(this.state.currentHours[this.state.endHourIndex]))
			{
				this.state.endMinutes = TimeRangePicker.copyRange(this.state.minuteSource, this.state.startMinuteIndex + 1, this.state.minuteSource.length - this.state.startMinuteIndex - 1);
			}
			else
			{
				this.state.endMinutes = this.state.minuteSource;
			}
		}
		this.state.endTimePicker.setMinusValues(this.state.endMinutes);
	}
}
