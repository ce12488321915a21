/*
 * Extends the platform time picker to reach its internal hour, minute and third NumberPicker
 * children and to drive them directly. The constructor runs getAllNumberPicker, which looks up
 * each child's id by name through ResourceProvider. On success it stores the hour and minute
 * children in fields and puts all three into pickers. The value, formatter and displayed-values
 * setters then act on those fields, and the styling setters walk pickers through
 * NumberPickerUtils. When any lookup yields 0, the fields stay null and the list stays empty, so
 * every setter does nothing.
 */
package app.live.picker;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import java.util.ArrayList;
import java.util.List;

import app.crypto.XorCodec;
import app.datetime.NumberPickerUtils;
import app.res.ResourceProvider;
import app.util.CryptoTables;

/**
 * An extension of TimePicker class, which
 * includes some methods which might be needed
 * to operate the child NumberPicker, but still
 * missing some methods in TimePicker class.
 *
 * @see TimePicker
 */
public class CustomTimePicker extends TimePicker {

    /**
     * Set only when all three ids resolve; every method that uses it checks it for null first.
     */
    public NumberPicker hourPicker;
    public NumberPicker minutePicker;
    public List<NumberPicker> pickers;
    /**
     * Remembers the last array applied by setHourDisplayedValues. The check there compares by
     * reference, so an equal but distinct array is still applied.
     */
    public String[] hourValues = null;
    /**
     * Plays the same role for setMinusValues.
     */
    public String[] minuteValues = null;

    public CustomTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        getAllNumberPicker();
    }

    /**
     * find all NumberPickers on TimePicker
     */
    private void getAllNumberPicker() {
        int nHour = 0;
        int nMinute = 0;
        int nSeconds = 0;
        pickers = new ArrayList<>();

        ResourceProvider resProvider = ResourceProvider.getInstance();

        XorCodec codec = CryptoTables.codec;
        String name = codec.decode(new byte[]{}, new byte[]{});
        String type = codec.decode(new byte[]{}, new byte[]{});
        String defPackage = codec.decode(new byte[]{}, new byte[]{});
        // Uses the provider's Resources rather than this view's Context. A missing name makes
        // getIdentifier return 0.
        Resources resources = resProvider.getResources();
        try {
            nHour = resources.getIdentifier(name, type, defPackage);
        } catch (Exception e) {
            // a failed lookup leaves the id at 0
        }

        codec = CryptoTables.codec;
        name = codec.decode(new byte[]{}, new byte[]{});
        type = codec.decode(new byte[]{}, new byte[]{});
        defPackage = codec.decode(new byte[]{}, new byte[]{});
        resources = resProvider.getResources();
        try {
            nMinute = resources.getIdentifier(name, type, defPackage);
        } catch (Exception e) {
            // a failed lookup leaves the id at 0
        }

        codec = CryptoTables.codec;
        name = codec.decode(new byte[]{}, new byte[]{});
        type = codec.decode(new byte[]{}, new byte[]{});
        defPackage = codec.decode(new byte[]{}, new byte[]{});
        resources = resProvider.getResources();
        try {
            nSeconds = resources.getIdentifier(name, type, defPackage);
        } catch (Exception e) {
            // a failed lookup leaves the id at 0
        }

        // Each of the three ids is required; with any one missing, nothing is assigned and the
        // list remains empty.
        if (nHour == 0 || nMinute == 0 || nSeconds == 0) {
            return;
        }

        hourPicker = findViewById(nHour);
        minutePicker = findViewById(nMinute);
        // Only reachable through the list, so it receives styling but no value or formatter
        // setters.
        NumberPicker secondsPicker = findViewById(nSeconds);

        pickers.add(hourPicker);
        pickers.add(minutePicker);
        pickers.add(secondsPicker);
    }

    /**
     * set TimePicker default hour
     *
     * @param currentHour hour value
     */
    public void setCurrentHour(int currentHour) {
        if (hourPicker != null) {
            // Writes straight to the hour child, and is silently ignored when the lookup failed.
            hourPicker.setValue(currentHour);
        }
    }

    /**
     * set TimePicker default minute
     *
     * @param currentMinute minute value
     */
    public void setCurrentMinute(int currentMinute) {
        if (minutePicker != null) {
            minutePicker.setValue(currentMinute);
        }
    }


    /**
     * Replaces the hour labels and resets the range to 0..length-1, so afterwards the picker's
     * value is an index into this array.
     */
    public void setHourDisplayedValues(String[] hourValues) {
        if (hourPicker == null) {
            return;
        }

        if (hourValues == null || hourValues.length == 0) {
            return;
        }

        // Reference equality only: passing the same array instance again skips all work, including
        // the range reset.
        if (hourValues == this.hourValues) {
            return;
        }

        // The current labels decide the order of the two steps below; with none set, the count is
        // taken as 0.
        String[] damaged = hourPicker.getDisplayedValues();
        int damagedCount = 0;
        if (damaged != null) {
            damagedCount = damaged.length;
        }
        // The order keeps the labels at least as long as the range at each step. Growing from 12
        // to 24 sets the 24 labels first and then widens to 0..23; shrinking from 24 to 12 narrows
        // to 0..11 first and then sets the 12 labels.
        boolean isMoreValues = hourValues.length > damagedCount;
        if (isMoreValues) {
            // when the list grows, set the values before widening the range
            hourPicker.setDisplayedValues(hourValues);
            hourPicker.setMinValue(0);
            hourPicker.setMaxValue(hourValues.length - 1);
        } else {
            hourPicker.setMinValue(0);
            hourPicker.setMaxValue(hourValues.length - 1);
            hourPicker.setDisplayedValues(hourValues);
        }

        // Recorded only after a successful apply, so calls that return early leave the cached
        // array unchanged.
        this.hourValues = hourValues;
    }

    /**
     * Set formatter of hour picker
     *
     * @param formatter hour formatter
     */
    public void setHourFormatter(NumberPicker.Formatter formatter) {
        if (hourPicker != null) {
            hourPicker.setFormatter(formatter);
        }
    }

    /**
     * Set min value of hour picker
     *
     * @param hour min hour
     */
    public void setHourMinValue(int hour) {
        // Only the minimum is changed; the maximum and any displayed labels stay as they are.
        if (hourPicker != null) {
            hourPicker.setMinValue(hour);
        }
    }

    /**
     * set minute number picker values
     *
     * @param values displayed minute values
     */
    public void setMinusValues(String[] values) {
        if (minutePicker == null) {
            return;
        }

        if (values == null || values.length == 0) {
            return;
        }

        if (values == minuteValues) {
            return;
        }

        String[] damaged = minutePicker.getDisplayedValues();
        int damagedCount = 0;
        if (damaged != null) {
            damagedCount = damaged.length;
        }
        boolean isMoreValues = values.length > damagedCount;
        // Unlike the hour version, the grow path also needs existing labels. With none set, for
        // example 60 new entries on a fresh picker, the else path runs: the range is set to 0..59
        // first, then the labels.
        if (isMoreValues && damaged != null) {
            // when the list grows, set the values before widening the range
            minutePicker.setDisplayedValues(values);
            minutePicker.setMinValue(0);
            minutePicker.setMaxValue(values.length - 1);
        } else {
            minutePicker.setMinValue(0);
            minutePicker.setMaxValue(values.length - 1);
            minutePicker.setDisplayedValues(values);
        }

        this.minuteValues = values;
    }

    /**
     * Set formatter of minute picker
     *
     * @param minute minute formatter
     */
    public void setMinuteFormatter(NumberPicker.Formatter minute) {
        if (minutePicker != null) {
            minutePicker.setFormatter(minute);
        }
    }

    /**
     * Like the other styling setters, this applies to every entry in pickers, including the third
     * child.
     */
    public void setPickerDividerColor(int color) {
        for (NumberPicker numberPicker : pickers) {
            if (numberPicker != null) {
                NumberPickerUtils.setDividerColor(numberPicker, color);
            }
        }
    }

    public void setPickerDividerHeight(int height) {
        for (NumberPicker numberPicker : pickers) {
            if (numberPicker != null) {
                NumberPickerUtils.setDividerValue(numberPicker, height);
            }
        }
    }

    public void setPickerTextColor(int color) {
        for (NumberPicker numberPicker : pickers) {
            if (numberPicker != null) {
                getContext();
                NumberPickerUtils.setTextColor2(numberPicker, color);
            }
        }
    }

    public void setPickerWidth(int pickerWidth) {
        for (NumberPicker numberPicker : pickers) {
            if (numberPicker != null) {
                NumberPickerUtils.setPickerWidth(numberPicker, pickerWidth);
            }
        }
    }


}
