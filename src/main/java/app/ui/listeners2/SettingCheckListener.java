/*
 * Stores a debug switch's checked state as a boolean under PREF_KEY_A, then shows the host
 * activity's toast text and records the change with the analytics helper.
 */
package app.ui.listeners2;

import android.widget.CompoundButton;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core3.AppManager;
import app.home2.DebugSettingsActivity;
import app.support2.Preferences;

import java.nio.charset.StandardCharsets;

public class SettingCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final DebugSettingsActivity host;

    public SettingCheckListener(DebugSettingsActivity activity) {
        this.host = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The preference is written before the toast, so the toast appears only after the value is
        // stored.
        Preferences.getInstance(AppManager.application).putBoolean(Preferences.PREF_KEY_A, isChecked);
        byte[] text = {-113, 43};
        byte[] textKey = {-64, 96};
        // Both arrays are two bytes long, so each text byte is XORed with the key byte at the same
        // index and k never wraps.
        for (int i = 0, k = 0; i < text.length; i++, k++) {
            if (k >= textKey.length) {
                k = 0;
            }
            text[i] ^= textKey[k];
        }
        host.showToastText(new String(text, StandardCharsets.UTF_8));
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }
}
