/*
 * Saves a debug checkbox setting and shows feedback when it changes. The new checked value is
 * written to the shared preferences under its own key. The owning debug settings screen then shows
 * a toast whose text is built from a byte array. The click is reported to the auto-tracking helper
 * last.
 */
package app.ui.listeners2;

import android.widget.CompoundButton;

import app.core3.AppManager;
import app.home2.DebugSettingsActivity;
import app.support2.Preferences;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

public class AltToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final DebugSettingsActivity owner;

    public AltToggleListener(DebugSettingsActivity owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Preferences.getInstance(AppManager.application).putBoolean(Preferences.KEY_DEBUG_ALT_TOGGLE, isChecked);
        DebugSettingsActivity a = owner;
        // The toast bytes are XOR-ed in place against a repeating two-byte mask, with index j
        // wrapping to 0 past the mask end, and the result is read as UTF-8.
        byte[] msg = {};
        byte[] mask = {-69, 124};
        for (int i = 0, j = 0; i < msg.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            msg[i] ^= mask[j];
        }
        a.showToastText(new String(msg, StandardCharsets.UTF_8));
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);    }
}
