/*
 * Handles the confirm tap of a time-range dialog for a ScheduleSettingsActivity. It copies the
 * four wheel positions into the activity's start and end fields, calls updateSchedule, and saves
 * all four values to Preferences. Then, on the UI thread, it rewrites the activity's time text as
 * start, a decoded separator and end, and dismisses the dialog. The activity fields are the shared
 * state, and they are written before the Runnable is posted, so the text it builds reflects this
 * click.
 */
package app.ui8;

import android.view.View;

import app.support2.Preferences;

import com.beldetia.security.util.CustomAlertDialog;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

public class ConfirmClickListener implements View.OnClickListener {

    public final ScheduleSettingsActivity activity;
    public final CustomAlertDialog dialog;

    /**
     * Keeps the activity whose wheels and fields are read and written, and the dialog that is
     * closed once the text is updated.
     */
    public ConfirmClickListener(ScheduleSettingsActivity activity, CustomAlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    // XORs the first count bytes of data in place with the repeating key and reads them as UTF-8.
    private static String xorDecode(byte[] data, byte[] key, int count) {
        // The key index k wraps independently of i, so with a 2-byte key and count 3 the bytes use
        // key[0], key[1], key[0]; bytes past count stay as they were but still go into the String.
        for (int i = 0, k = 0; i < count; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        activity.startHour = activity.hourWheel.getSelectedItemPosition();
        activity.startMinute = activity.endHourWheel.getSelectedItemPosition();
        activity.endHour = activity.minuteWheel.getSelectedItemPosition();
        activity.endMinute = activity.endMinuteWheel.getSelectedItemPosition();

        ScheduleSettingsActivity.updateSchedule(activity, 3, true);

        // Saving happens after updateSchedule, so the values passed to it and the stored values
        // are the same four fields.
        Preferences.getInstance(activity).putInt(Preferences.KEY_START_HOUR, activity.startHour);
        Preferences.getInstance(activity).putInt(Preferences.KEY_START_MINUTE, activity.startMinute);
        Preferences.getInstance(activity).putInt(Preferences.KEY_END_HOUR, activity.endHour);
        Preferences.getInstance(activity).putInt(Preferences.KEY_END_MINUTE, activity.endMinute);

        // Posted to the UI thread because the Runnable changes a view and dismisses the dialog.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LMTextView timeText = activity.timeText;
                // The dialog is dismissed only inside this check, so with no time text it stays
                // open.
                if (timeText != null) {
                    timeText.setAppText(
                            ScheduleSettingsActivity.formatTime(activity.startHour, activity.startMinute) +
                                    xorDecode(new byte[]{-94}, new byte[]{-113, 33}, 1) +
                                    ScheduleSettingsActivity.formatTime(activity.endHour, activity.endMinute));
                    dialog.dismiss();
                }
            }
        });

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
