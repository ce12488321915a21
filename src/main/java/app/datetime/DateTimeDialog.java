/*
 * A bottom-anchored, full-screen dialog lets the user pick a day, an hour and one of four minute
 * options, then passes a display string and a millisecond timestamp to an OnScheduleListener.
 * onCreate seeds year, month, day and hour from the current local time and records minDay and
 * minHour as lower bounds. DateChangeListener and TimeChangeListener then write the picker choices
 * back into those public fields. On the send button, onClick joins the fields into date text and
 * parses it with parseTimestamp. It rejects times in the past or more than seven days ahead with a
 * toast; otherwise it reports the result and dismisses.
 */
package app.datetime;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;

import app.chat11.CommonHelpers;
import app.dialog9.SafeDialog;
import app.live.picker.CustomDatePicker;
import app.live.picker.CustomTimePicker;
import app.res.ResourceProvider;
import app.session.UserManager;
import app.text.TextBuilder;
import app.util.AppUtils;
import app.util.CryptoTables;
import app.widget.BitmapGuardImageView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTimeDialog extends SafeDialog implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener, View.OnClickListener {
    /**
     * Parses the text to milliseconds, then formats them with a pattern chosen by the current
     * user's region code; a region matching no case keeps the initial pattern. Text that fails to
     * parse gives 0, so the output is the formatted time at millisecond 0.
     */
    public static String formatDisplay(String dateText) {
        long timestamp = parseTimestamp(dateText);
        String locale = UserManager.instance.getCurrentUser().regionCode;
        String pattern = CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
        // 按用户设置选择日期格式
        int patternGroup = -1;
        // The hashCode switch is confirmed with equals, so a hash collision alone leaves
        // patternGroup at -1; each known code maps to a group from 0 to 6. A null region code
        // throws NullPointerException here.
        switch (locale.hashCode()) {
            case 2029807:
                if (locale.equals(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}))) {
                    patternGroup = 5;
                }
                break;
            case 2029838:
                if (locale.equals(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}))) {
                    patternGroup = 6;
                }
                break;
            case 2029865:
                if (locale.equals(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}))) {
                    patternGroup = 2;
                }
                break;
            case 2030041:
                if (locale.equals(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}))) {
                    patternGroup = 3;
                }
                break;
            case 2030051:
                if (locale.equals(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}))) {
                    patternGroup = 4;
                }
                break;
            case 2030084:
                if (locale.equals(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}))) {
                    patternGroup = 1;
                }
                break;
            case 2030428:
                if (locale.equals(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}))) {
                    patternGroup = 0;
                }
                break;
            default:
                break;
        }
        // Groups share patterns: 1 and 2 use one pattern, 3 to 6 use another, 0 has its own, and
        // -1 keeps the default.
        switch (patternGroup) {
            case 0:
                pattern = CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
                break;
            case 1:
            case 2:
                pattern = CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
                break;
            case 3:
            case 4:
            case 5:
            case 6:
                pattern = CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
                break;
            default:
                break;
        }
        // The long is boxed, and DateFormat.format(Object) treats a Number as milliseconds since
        // the epoch, formatted in the device's default locale.
        String displayTime = new SimpleDateFormat(pattern,
                Locale.getDefault()).format(timestamp);
        return displayTime;
    }
    /**
     * This is the current selection, written by onCreate and the picker listeners and read by
     * onClick. month is zero-based as in Calendar, which is why onClick adds 1.
     */
    public int year;
    public int month;
    public int day;
    public int hour;

    /**
     * Records whether onClick last showed (true) or hid (false) timeLabel and timePicker2, so the
     * next toggle click does the opposite.
     */
    public boolean expanded = false;
    public BitmapGuardImageView timePicker2;
    /**
     * This is the hour when the dialog was created; DateChangeListener uses it as the time
     * picker's hour floor while the selected day equals minDay.
     */
    public int minHour;
    /**
     * The time picker shows these four labels in place of minute numbers. TimeChangeListener
     * indexes this array with the picker's minute value, so that value must stay within 0 to 3.
     */
    public String[] timeOptions = new String[]{
            CryptoTables.tableL.decode(new byte[]{113, 78}, new byte[]{}),
            CryptoTables.tableL.decode(new byte[]{}, new byte[]{}),
            CryptoTables.tableL.decode(new byte[]{}, new byte[]{}),
            CryptoTables.tableL.decode(new byte[]{}, new byte[]{})
    };
    /**
     * Holds the label of the chosen minute option, appended last to the date text in onClick; it
     * starts as the first option.
     */
    public String selectedTime;
    public Context context2;

    public OnScheduleListener scheduleListener;
    public DialogInterface.OnShowListener showListener;
    /**
     * Holds the day of month at creation, compared by DateChangeListener to decide the hour floor.
     */
    public int minDay;
    /**
     * Holds the result of the last send-button parse, checked against now and against one week
     * ahead.
     */
    public long timestamp;
    public BitmapGuardImageView toggleButton;
    public LMTextView timeLabel;
    public LMTextView sendButton;

    /**
     * The context is kept so that onClick can show its rejection toasts.
     */
    public DateTimeDialog(@NonNull Context context) {
        super(context, R.style.aw);
        context2 = context;
    }

    /**
     * XORs a byte array with a repeating two-byte key to get a SimpleDateFormat pattern, then
     * parses the text with it. Any Throwable, including text that does not match the pattern, is
     * swallowed and 0 is returned. onClick therefore sees a failed parse as a time in the past.
     */
    public static long parseTimestamp(String dateText) {
        try {
            // 异或解码日期格式
            byte[] data = {};
            byte[] key = {118, -97};
            int length = data.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            // The key index wraps to 0 after each pass over the key, so byte i is XORed with key[i
            // % 2]: bytes 0, 2, 4 use key[0], and bytes 1, 3, 5 use key[1].
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            SimpleDateFormat formatter = new SimpleDateFormat(new String(data, charset), Locale.getDefault());
            Date date = formatter.parse(dateText);
            long timestamp = date.getTime();
            return timestamp;
        } catch (Throwable ignored) {
        }
        return 0;
    }

    /** Milliseconds left until the given time, never below 0. */
    public static long getCountdown(long targetMillis) {
        return Math.max(0L, targetMillis - System.currentTimeMillis());
    }

    /** Time left as hours, minutes and seconds. */
    public static String formatCountdown(long millis) {
        // Integer division keeps whole seconds only; for example, 61999 ms becomes 61 seconds
        // before formatting.
        return app.util.CountdownTimer.formatHmsInt((int) (millis / 1000L));
    }

    /**
     * Builds its pattern with the same repeating-key XOR as parseTimestamp, but with its own key.
     * Nothing is caught here, so a pattern SimpleDateFormat rejects throws
     * IllegalArgumentException to the caller.
     */
    public static String formatDate(long timestamp) {
        // 异或解码日期格式
        byte[] data = {};
        byte[] key = {-72, -10};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        SimpleDateFormat formatter = new SimpleDateFormat(new String(data, charset), Locale.getDefault());

        Date date = new Date(timestamp);
        String formattedDate = formatter.format(date);
        return formattedDate;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {

        // Two ids are handled: the toggle button flips the extra views, and the send button
        // validates and reports. A click on any other view only reaches the tracking call at the
        // end.
        int id = view.getId();
        if (id == R.id.hjj) {
            // Both views change together, so they are always shown or hidden as a pair.
            if (this.expanded) {
                this.expanded = false;
                this.timeLabel.setVisibility(View.GONE);
                this.timePicker2.setVisibility(View.GONE);
            } else {
                this.expanded = true;
                this.timeLabel.setVisibility(View.VISIBLE);
                this.timePicker2.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.hjk) {
            // Without a listener the dialog still dismisses, and the selection is dropped.
            if (this.scheduleListener != null) {
                // Joins year, one-based month, day, hour and the minute label with separators;
                // month 0 becomes 1. The result must match the pattern parseTimestamp uses, or
                // parsing fails and the timestamp becomes 0.
                String dateToSend = year + CryptoTables.tableL.decode(new byte[]{16}, new byte[]{}) + (month + 1) + CryptoTables.tableL.decode(new byte[]{}, new byte[]{}) + this.day + " " + hour + CryptoTables.tableL.decode(new byte[]{}, new byte[]{}) + selectedTime;
                String displayTime = formatDisplay(dateToSend);
                this.timestamp = parseTimestamp(dateToSend);

                // 获取当前日期时间
                Calendar calendar = Calendar.getInstance();
                // 计算一周后的日期时间
                calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + 7);

                Date oneWeekLater = calendar.getTime();
                long oneWeekLaterTimestamp = oneWeekLater.getTime();


                long currentTimeStamp = System.currentTimeMillis();
                // A time already past, including a failed parse that gave 0, shows the toast and
                // returns with the dialog still open and the click untracked.
                if (currentTimeStamp > this.timestamp) {
                    CommonHelpers.showToastAndTrack(R.string.gvp, context2, 0, view);
                    return;
                }
                // Only a time strictly later than seven days from now is refused, so a time
                // exactly at the limit passes.
                if (this.timestamp > oneWeekLaterTimestamp) {
                    CommonHelpers.showToastAndTrack(R.string.gvp, context2, 0, view);
                    return;
                }
                // The listener is called only after both range checks pass, with the display text
                // and the parsed milliseconds.
                this.scheduleListener.onSchedule(displayTime, this.timestamp);
            }
            dismiss();
        }
        // Tracking runs for the toggle, for successful sends and for other views; the two
        // rejection paths return before reaching it.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 选定时间的回调
     */
    public interface OnScheduleListener {
        /**
         * displayText comes from formatDisplay; timestamp is milliseconds since the epoch and lies
         * between now and seven days ahead.
         */
        void onSchedule(String displayText, long timestamp);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aax);

        // Bottom gravity, zero offsets and match-parent size make the window fill the screen. The
        // background colour string comes from the same repeating-key XOR, and Color.parseColor
        // throws on a malformed value.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            window.setGravity(Gravity.BOTTOM);//设置对话框位置
            params.x = 0;
            params.y = 0;
            // 异或解码背景颜色
            byte[] data = {};
            byte[] key = {31, 126};
            int length = data.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            int mColor = Color.parseColor(new String(data, charset));
            window.setBackgroundDrawable(new ColorDrawable(mColor));
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
        timeLabel = (LMTextView) findViewById(R.id.hjl);
        timePicker2 = (BitmapGuardImageView) findViewById(R.id.hjm);
        toggleButton = (BitmapGuardImageView) findViewById(R.id.hjj);
        sendButton = (LMTextView) findViewById(R.id.hjk);
        sendButton.setTextColor(ResourceProvider.getInstance().getColor(R.color.kz));
        CustomDatePicker datePicker = (CustomDatePicker) findViewById(R.id.bey);
        CustomTimePicker timePicker = (CustomTimePicker) findViewById(R.id.jtx);
        datePicker.setPickerWidth(50);
        // Blocking descendant focus keeps the picker columns' inner edit fields from gaining
        // focus.
        datePicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Gives each non-null column a left margin of 9 converted units and no other margins.
        // Existing params are reused, and new wrap-content params are made when there are none.
        for (NumberPicker cp : datePicker.pickers) {
            if (cp != null) {
                datePicker.getContext();
                int dividerColor = NumberPickerUtils.DEFAULT;
                try {
                    // The cast requires LinearLayout params; a ClassCastException or any other
                    // exception is caught and logged, and that column's margins stay unchanged.
                    LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) cp.getLayoutParams();
                    if (param == null) {
                        param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                    }
                    int paramLeft = AppUtils.convertSize(9);
                    int paramTop = AppUtils.convertSize(0);
                    int paramRight = AppUtils.convertSize(0);
                    int paramBottom = AppUtils.convertSize(0);
                    param.setMargins(paramLeft, paramTop, paramRight, paramBottom);
                    cp.setLayoutParams(param);
                } catch (Exception e) {
                    byte[] messageData = {};
                    byte[] messageKey = {123, -98};
                    int messageKeyIndex = 0;
                    int messageIndex = 0;
                    while (messageIndex < 18) {
                        if (messageKeyIndex >= 2) {
                            messageKeyIndex = 0;
                        }
                        messageData[messageIndex] ^= messageKey[messageKeyIndex];
                        messageIndex++;
                        messageKeyIndex++;
                    }
                    Charset messageCharset = StandardCharsets.UTF_8;
                    TextBuilder.logError(new StringBuilder(), new String(messageData, messageCharset), e, "");
                }
            }
        }
        // Starting values come from the current local time, and minDay and minHour keep them as
        // the bounds the listeners use.
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        minDay = day;
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minHour = hour;
        selectedTime = timeOptions[0];
        // The listener is passed through init, so it receives the user's later date changes.
        datePicker.init(year, month, day, new DateChangeListener(
                this, timePicker, datePicker));
        timePicker.setIs24HourView(true);
        timePicker.setPickerWidth(50);
        // The minute column shows the four timeOptions labels, so the minute value it reports is
        // an index from 0 to 3.
        timePicker.setMinusValues(timeOptions);
        // The hour floor starts at the current hour because the first selected day is today.
        timePicker.setHourMinValue(hour);
        timePicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        timePicker.setOnTimeChangedListener(new TimeChangeListener(this));
        // The view with id vu closes the dialog without calling the schedule listener.
        findViewById(R.id.vu).setOnClickListener(new DismissClickListener(this));
        sendButton.setOnClickListener(this);
        toggleButton.setOnClickListener(this);

    }


    /**
     * Both the dismiss and show callbacks are empty, so they take no action.
     */
    @Override
    public void onDismiss(DialogInterface arg0) {

    }

    @Override
    public void onShow(DialogInterface arg0) {

    }

}
