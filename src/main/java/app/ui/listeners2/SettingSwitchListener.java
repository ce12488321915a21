/*
 * Saves the debug switch's checked state to app preferences under the switch key. It then shows a
 * decoded toast on the debug settings screen and reports the change to the auto-track helper. The
 * preference is written before the toast, so the value is stored even if the toast call throws.
 */
package app.ui.listeners2;

import android.widget.CompoundButton;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core3.AppManager;
import app.home2.DebugSettingsActivity;
import app.support2.Preferences;

import java.nio.charset.StandardCharsets;

public class SettingSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final DebugSettingsActivity host;

    public SettingSwitchListener(DebugSettingsActivity host) {
        this.host = host;
    }

    @SensorsDataInstrumented
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Preferences.get(AppManager.application).putBoolean(Preferences.switchKey, isChecked);
        // XOR-decodes the obfuscated toast text
        byte[] text = {};
        byte[] textKey = {-6, 32};
        // k wraps at the key length, so byte i uses key byte i mod 2.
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
