/*
 * Pairs two CustomTimePicker widgets into a start and end time selector. Their 24-hour columns are
 * labelled from two fixed 24-entry tables of decoded strings, and their minute columns are built
 * by buildMinuteValues. The constructor inflates the layout, attaches formatter and
 * change-listener objects that each receive this instance, and sets the initial indexes.
 * getStartTime and getEndTime join the selected hour label, a decoded separator and the selected
 * minute label. The end side reads its hours from currentHours, which starts as the full end table
 * and can be swapped for a slice produced by sliceEndHours.
 */
package app.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.plusme.live.R;

import codec.StringDecoder;
import strings.Decoders;
import app.live.picker.CustomTimePicker;

import java.nio.charset.StandardCharsets;

public class TimeRangePicker extends FrameLayout {

    public CustomTimePicker startTimePicker;
    public CustomTimePicker endTimePicker;
    public final String[] startHours;
    public final String[] endHours;

    public String[] currentHours;
    public String[] startMinutes;
    public String[] endMinutes;
    public String[] minuteSource;

    public int startHourIndex;
    public int startMinuteIndex;
    public int endHourIndex;
    public int endMinuteIndex;

    public TimeRangePicker(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Both hour tables are decoded once per construction; each holds 24 entries, one per hour
        // position.
        StringDecoder decoder = Decoders.INSTANCE;
        startHours = new String[]{
                decoder.decode(new byte[]{-15, -96}, new byte[]{}),
                decoder.decode(new byte[]{}, new byte[]{}),
                decoder.decode(new byte[]{-128, 53}, new byte[]{-80, 7}),
                decoder.decode(new byte[]{82, 127}, new byte[]{}),
                decoder.decode(new byte[]{}, new byte[]{}),
                decoder.decode(new byte[]{}, new byte[]{}),
                decoder.decode(new byte[]{-95, -2}, new byte[]{-111, -56}),
                decoder.decode(new byte[]{-76, 21}, new byte[]{-124, 34}),
                decoder.decode(new byte[]{-64, 56}, new byte[]{-16, 0}),
                decoder.decode(new byte[]{102, 120}, new byte[]{}),
                decoder.decode(new byte[]{4, 27}, new byte[]{}),
                decoder.decode(new byte[]{}, new byte[]{8, 61}),
                decoder.decode(new byte[]{-18, 3}, new byte[]{-33, 49}),
                decoder.decode(new byte[]{}, new byte[]{}),
                decoder.decode(new byte[]{43, 118}, new byte[]{26, 66}),
                decoder.decode(new byte[]{-59, -35}, new byte[]{}),
                decoder.decode(new byte[]{110, 120}, new byte[]{}),
                decoder.decode(new byte[]{}, new byte[]{}),
                decoder.decode(new byte[]{}, new byte[]{-50, -10}),
                decoder.decode(new byte[]{10, 39}, new byte[]{}),
                decoder.decode(new byte[]{98, 105}, new byte[]{80, 89}),
                decoder.decode(new byte[]{}, new byte[]{-56, -20}),
                decoder.decode(new byte[]{-74, -6}, new byte[]{-124, -56}),
                decoder.decode(new byte[]{44, 84}, new byte[]{30, 103})
        };

        endHours = new String[]{
                decoder.decode(new byte[]{}, new byte[]{}),
                decoder.decode(new byte[]{-126, 61}, new byte[]{-78, 15}),
                decoder.decode(new byte[]{-59, -37}, new byte[]{}),
                decoder.decode(new byte[]{-116, -30}, new byte[]{-68, -42}),
                decoder.decode(new byte[]{-43, 57}, new byte[]{-27, 12}),
                decoder.decode(new byte[]{-87, 89}, new byte[]{-103, 111}),
                decoder.decode(new byte[]{}, new byte[]{-56, -2}),
                decoder.decode(new byte[]{3, 104}, new byte[]{51, 80}),
                decoder.decode(new byte[]{50, 56}, new byte[]{}),
                decoder.decode(new byte[]{-36, 122}, new byte[]{-19, 74}),
                decoder.decode(new byte[]{-57, 60}, new byte[]{-10, 13}),
                decoder.decode(new byte[]{}, new byte[]{}),
                decoder.decode(new byte[]{}, new byte[]{}),
                decoder.decode(new byte[]{-122, 15}, new byte[]{-73, 59}),
                decoder.decode(new byte[]{-110, 80}, new byte[]{-93, 101}),
                decoder.decode(new byte[]{64, 92}, new byte[]{}),
                decoder.decode(new byte[]{-74, 74}, new byte[]{-121, 125}),
                decoder.decode(new byte[]{}, new byte[]{}),
                decoder.decode(new byte[]{}, new byte[]{-57, -5}),
                decoder.decode(new byte[]{-80, 37}, new byte[]{-126, 21}),
                decoder.decode(new byte[]{-22, 42}, new byte[]{-40, 27}),
                decoder.decode(new byte[]{}, new byte[]{}),
                decoder.decode(new byte[]{46, 101}, new byte[]{28, 86}),
                decoder.decode(new byte[]{-77, -59}, new byte[]{-127, -15})
        };

        // getEndTime indexes currentHours, which shares the endHours array until something
        // replaces it.
        currentHours = endHours;

        LayoutInflater.from(context).inflate(R.layout.cqn, this);

        startTimePicker = findViewById(R.id.fjw);
        startTimePicker.setPickerWidth(50);
        startTimePicker.setIs24HourView(true);
        // Blocking descendant focus stops the inner pickers from taking focus.
        startTimePicker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
        // Each formatter and listener object here is constructed with this instance.
        startTimePicker.setMinuteFormatter(new DayPickerFormatter(this));
        startTimePicker.setHourFormatter(new MonthPickerFormatter(this));
        
        endTimePicker = findViewById(R.id.ilb);
        endTimePicker.setPickerWidth(50);
        endTimePicker.setIs24HourView(true);
        endTimePicker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
        endTimePicker.setMinuteFormatter(new YearPickerFormatter(this));
        endTimePicker.setHourFormatter(new CountPickerFormatter(this));

        startTimePicker.setOnTimeChangedListener(new TimeChangeListener(this));
        endTimePicker.setOnTimeChangedListener(new TimePickerChangeListener(this));

        // A step of 1 yields 60 minute labels, and both pickers share that one array.
        minuteSource = buildMinuteValues(1);
        startMinutes = minuteSource;
        endMinutes = minuteSource;

        startTimePicker.setMinusValues(startMinutes);
        endTimePicker.setMinusValues(endMinutes);
        endTimePicker.setHourDisplayedValues(endHours);
        startTimePicker.setHourDisplayedValues(startHours);

        // The initial selection puts start at index 0 and end at index 1 of their hour lists, both
        // at the first minute.
        startHourIndex = 0;
        startMinuteIndex = 0;
        endHourIndex = 1;
        endMinuteIndex = 0;
    }

    /**
     * Throws IndexOutOfBoundsException, as System.arraycopy does, when from or length is negative
     * or from plus length runs past the source.
     */
    public static String[] copyRange(String[] source, int from, int length) {
        String[] dest = new String[length];
        System.arraycopy(source, from, dest, 0, length);
        return dest;
    }

    public final String[] sliceEndHours(int index, int minuteIndex) {
        // The offset keeps end hours no earlier than one before the chosen hour. With index 5 and
        // any minute but the last, the slice starts at entry 4 and has 20 entries; with the last
        // minute selected, it starts at entry 5. Index 0 always starts at 0.
        int offset = (minuteIndex == startMinutes.length - 1) ? index : (index > 0 ? index - 1 : 0);
        return copyRange(endHours, offset, endHours.length - offset);
    }

    public final String[] buildMinuteValues(int step) {
        // Steps outside 1 to 59 fall back to 15. The count is 60 / step rounded down, so step 7
        // gives 8 labels ending at 49.
        if (step >= 60 || step <= 0) step = 15;
        int total = 60 / step;
        String[] result = new String[total];
        for (int i = 0; i < total; i++) {
            int val = i * step;
            // Values under 10 get a decoded prefix before the number; larger values use the plain
            // number.
            result[i] = (val < 10)
                    ? androidx.media3.common.f0_2.g(new StringBuilder(), xor(new byte[]{-22}, new byte[]{-38, 45}), val)
                    : String.valueOf(val);
        }
        return result;
    }

    public final Pair<Integer, Integer> parseTimePair(String text) {
        // Null or empty text gives (0, 0). So does text that splits into fewer than two parts;
        // note that split treats the decoded separator as a regular expression.
        if (TextUtils.isEmpty(text)) {
            return new Pair<>(0, 0);
        }
        String[] parts = text.split(xor(new byte[]{-23}, new byte[]{-45, -78}));
        if (parts.length < 2) return new Pair<>(0, 0);
        int first = 0, second = 0;
        // Each part is parsed separately, so a bad first part still leaves a valid second value
        // intact; a part that fails to parse stays 0, and parts beyond the second are ignored.
        try { first = Integer.parseInt(parts[0]); } catch (Exception e) { e.printStackTrace(); }
        try { second = Integer.parseInt(parts[1]); } catch (Exception e) { e.printStackTrace(); }
        return new Pair<>(first, second);
    }

    // XORs the data with the repeating key and reads the result as UTF-8.
    private static String xor(byte[] data, byte[] key) {
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    public String getEndTime() {
        // A null array or an index at or past either array's length returns an empty string
        // instead of throwing.
        if (currentHours == null || endMinutes == null ||
                endHourIndex >= currentHours.length || endMinuteIndex >= endMinutes.length) {
            return "";
        }
        return currentHours[endHourIndex] + xor(new byte[]{25}, new byte[]{35, 102}) + endMinutes[endMinuteIndex];
    }

    public String getStartTime() {
        if (startHours == null || startMinutes == null ||
                startHourIndex >= startHours.length || startMinuteIndex >= startMinutes.length) {
            return "";
        }
        // Same join as getEndTime, but over the fixed startHours table and the start indexes.
        return startHours[startHourIndex] + xor(new byte[]{64}, new byte[]{122, -110}) + startMinutes[startMinuteIndex];
    }
}
