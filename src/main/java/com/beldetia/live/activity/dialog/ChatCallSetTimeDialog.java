/*
 * Lets the user pick a start and end time on a TimeRangePicker and reports the chosen pair through
 * the ResultCallback. initViews seeds the picker from the ConfigData given to the constructor, and
 * the order matters. The minute lists are built from minuteStep first, and the start and end
 * minutes are located in them. The end-hour list is then sliced from the start position, and only
 * after that is the end hour looked up in it. Cancel, confirm and close all dismiss the dialog,
 * but only a confirm with two non-empty times calls back.
 */
package com.beldetia.live.activity.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import app.widget.ShapeImageView;
import app.widget.TimeRangePicker;

import app.media2.ResultCallback;
import app.share3.ConfigRequest;
import app.text.TextBuilder;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

import app.util.CryptoTables;

/**
 * Dialog for setting the chat call time range.
 */
public class ChatCallSetTimeDialog extends LMDialogProxy implements View.OnClickListener {

    /**
     * Source of the initial range; when null the picker keeps its own defaults and no hint text is
     * set.
     */
    public ConfigRequest.ConfigData callTimeSettings;
    /**
     * Called on confirm with result code 1 and a Pair of start and end time strings; may be null.
     */
    public ResultCallback timeSetListener;
    public TimeRangePicker timePicker;
    public LMTextView hintText;
    public LMTextView cancelButton;
    public LMTextView confirmButton;
    public ShapeImageView closeButton;

    public ChatCallSetTimeDialog(Context context, ConfigRequest.ConfigData callTimeSettings, ResultCallback timeSetListener){
        super(context);
        this.callTimeSettings = callTimeSettings;
        this.timeSetListener = timeSetListener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public Dialog2 buildDialog(Context context) {
        // The builder gets a layout, a placement, a light dim and outside touches that don't
        // cancel before it is built.
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder(context);
        // XOR-decode the dialog id
        byte[] encoded = {};
        byte[] key = {-18, 37};
        for (int i = 0, k = 0; i < encoded.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            encoded[i] ^= key[k];
        }
        builder.id = new String(encoded, StandardCharsets.UTF_8);
        builder.setLayoutRes(R.layout.lc);
        builder.gravity = 7;
        builder.setCanceledOnTouchOutside(false);
        builder.dimAmount = 0.2f;
        return builder.build();
    }

    @Override
    public void initViews() {
        hintText = (LMTextView) findViewById2(R.id.jua);
        cancelButton = (LMTextView) findViewById2(R.id.ahd);
        confirmButton = (LMTextView) findViewById2(R.id.axc);
        closeButton = (ShapeImageView) findViewById2(R.id.gje);
        timePicker = (TimeRangePicker) findViewById2(R.id.juf);
        if (callTimeSettings != null){
            // The start comes from getSecondaryUrl and the end from getPrimaryUrl; parseTimePair
            // turns each into Integer hour and minute.
            String startTime = callTimeSettings.getSecondaryUrl();
            String endTime = callTimeSettings.getPrimaryUrl();
            // Minute values built from the configured step
            String[] minuteValues = timePicker.buildMinuteValues(callTimeSettings.minuteStep);
            // One array backs the minute source and both the start and end minute wheels.
            timePicker.minuteSource = minuteValues;
            timePicker.startMinutes = minuteValues;
            timePicker.endMinutes = minuteValues;
            Pair start = timePicker.parseTimePair(startTime);
            int startHour = (Integer) start.first;
            int startMinute = (Integer) start.second;
            Pair end = timePicker.parseTimePair(endTime);
            int endHour = (Integer) end.first;
            int endMinute = (Integer) end.second;
            // The start hour is used directly as an index into startHours, so an out-of-range
            // value falls back to the first entry.
            if (startHour < 0 || startHour >= timePicker.startHours.length) {
                startHour = 0;
            }
            // Find the positions of the start and end minutes in the minute list
            int startMinuteIndex = 0;
            int endMinuteIndex = 0;
            // Each minute string is parsed and compared by value. An entry that won't parse gets
            // -1 and matches nothing, and a minute not found leaves its index at 0. If the list
            // were "00","15","30","45" and the start minute 30, startMinuteIndex becomes 2.
            for (int i = 0; i < timePicker.minuteSource.length; i++) {
                int minute = -1;
                try {
                    minute = Integer.parseInt(timePicker.minuteSource[i]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (minute == startMinute) {
                    startMinuteIndex = i;
                }
                if (minute == endMinute) {
                    endMinuteIndex = i;
                }
            }
            // End hours depend on the chosen start, so this list must exist before the end hour
            // can be located in it.
            timePicker.currentHours = timePicker.sliceEndHours(startHour, startMinuteIndex);
            // Find the position of the end hour in the end hour list
            int endHourIndex = 0;
            // The end hour is matched by value, not position, and an unparseable entry counts as
            // hour 0. If nothing matches, the index stays 0.
            for (int i = 0; i < timePicker.currentHours.length; i++) {
                int hour;
                try {
                    hour = Integer.parseInt(timePicker.currentHours[i]);
                } catch (Exception e) {
                    e.printStackTrace();
                    hour = 0;
                }
                if (hour == endHour) {
                    endHourIndex = i;
                }
            }
            if (endHourIndex >= timePicker.currentHours.length) {
                endHourIndex = timePicker.currentHours.length - 1;
            }
            // The displayed value lists are set on both wheels before the current positions that
            // index into them.
            timePicker.startTimePicker.setMinusValues(timePicker.startMinutes);
            timePicker.endTimePicker.setMinusValues(timePicker.endMinutes);
            timePicker.endTimePicker.setHourDisplayedValues(timePicker.currentHours);
            timePicker.startTimePicker.setHourDisplayedValues(timePicker.startHours);
            timePicker.startTimePicker.setCurrentHour(startHour);
            timePicker.endTimePicker.setCurrentHour(endHourIndex);
            timePicker.startTimePicker.setCurrentMinute(startMinuteIndex);
            timePicker.endTimePicker.setCurrentMinute(endMinuteIndex);
            // Stores the same indices on the picker itself so its fields agree with the wheel
            // positions.
            timePicker.startHourIndex = startHour;
            timePicker.endHourIndex = endHourIndex;
            timePicker.startMinuteIndex = startMinuteIndex;
            timePicker.endMinuteIndex = endMinuteIndex;
        }
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // The hint is built from decoded pieces and the type. A positive type gets an extra
        // decoded prefix; zero or a negative type is appended as is.
        if (callTimeSettings != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(CryptoTables.tableL.decode(new byte[0], new byte[]{}));
            sb.append(callTimeSettings.type > 0 ? (CryptoTables.tableL.decode(new byte[]{74}, new byte[]{}) + callTimeSettings.type) : callTimeSettings.type);
            String hint = TextBuilder.appendXorCodec(CryptoTables.tableL, new byte[]{45}, new byte[]{4, 55}, sb);
            hintText.setAppText(hint);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v == cancelButton){
            dismiss();
        } else if (v == confirmButton){
            if (timePicker != null){
                String startTime = timePicker.getStartTime();
                String endTime = timePicker.getEndTime();
                // With an empty start or end time the callback is skipped, but the dialog still
                // closes below.
                if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)){
                    if (timeSetListener != null){
                        timeSetListener.onResult(1,new Pair<>(startTime,endTime));
                    }
                }
            }
            dismiss();
        } else if (v == closeButton){
            dismiss();
        }
        // Click tracking runs for every click, including views that match none of the three
        // buttons.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }
}
