/*
 * Acts as the confirm button of the time-range picker dialog. It copies the four wheel positions
 * into PickerActivity's start and end hour and minute fields and saves them under the four
 * schedule preference keys. It then rewrites the summary text on the UI thread as start time,
 * separator, end time, using ScheduleSettingsActivity.formatTime. The click is reported to the
 * analytics tracker last.
 */
package app.ui8;

import android.content.DialogInterface;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

import app.chat.util.ChatUtils;
import app.crypto.XorCodec;
import app.support2.Preferences;

/**
 * 时间段选择对话框的确定按钮监听
 */
public class SpinnerDialogClickListener implements DialogInterface.OnClickListener {

    /**
     * The activity that owns the wheels, the stored time fields and the summary view.
     */
    public final PickerActivity owner;

    public SpinnerDialogClickListener(PickerActivity owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialog, int which) {
        // The fields take the pairing of wheels shown here; both the saved preferences and the
        // summary read these fields, so changing which wheel feeds which field changes both.
        owner.startHour = owner.hourWheel.getSelectedItemPosition();
        owner.startMinute = owner.endHourWheel.getSelectedItemPosition();
        owner.endHour = owner.minuteWheel.getSelectedItemPosition();
        owner.endMinute = owner.endMinuteWheel.getSelectedItemPosition();

        PickerActivity owner2 = owner;
        Objects.requireNonNull(owner2);
        XorCodec decoder = ChatUtils.decoderE;
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        // Wheel positions are stored as they are, as plain ints, one preference key per field.
        Preferences.getInstance(owner2).putInt(Preferences.KEY_START_HOUR,
                owner2.startHour);
        Preferences.getInstance(owner2).putInt(Preferences.KEY_START_MINUTE,
                owner2.startMinute);
        Preferences.getInstance(owner2).putInt(Preferences.KEY_END_HOUR,
                owner2.endHour);
        Preferences.getInstance(owner2).putInt(Preferences.KEY_END_MINUTE,
                owner2.endMinute);

        // The summary update is posted to the UI thread and reads the fields as they are when the
        // task runs.
        owner.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LMTextView summaryView = owner.summaryView;
                // With no summary view, only the preferences are updated.
                if (summaryView != null) {
                    StringBuilder textBuilder = new StringBuilder()
                            .append(ScheduleSettingsActivity
                                    .formatTime(owner.startHour, owner.startMinute));
                    // The separator is a single byte XORed with the key's first byte; the loop
                    // stops after one pass because it is bounded by the data length.
                    byte[] separatorBytes = {72};
                    byte[] separatorKey = {101, -22};
                    int index = 0;
                    int keyIndex = 0;
                    while (index < separatorBytes.length) {
                        if (keyIndex >= separatorKey.length) {
                            keyIndex = 0;
                        }
                        separatorBytes[index] ^= separatorKey[keyIndex];
                        index++;
                        keyIndex++;
                    }
                    summaryView.setAppText(textBuilder
                            .append(new String(separatorBytes, StandardCharsets.UTF_8))
                            .append(ScheduleSettingsActivity
                                    .formatTime(owner.endHour, owner.endMinute))
                            .toString());
                }
            }
        });
        // Reports the dialog button press with its which value to the analytics tracker after the
        // save.
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

}
