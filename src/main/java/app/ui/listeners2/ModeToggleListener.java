/*
 * Sets the process-wide static ParamSigner.extraValue to one of two one-byte strings, chosen by
 * the switch state, and records the change with the analytics helper. Each string is built by
 * XORing a one-byte array with a key.
 */
package app.ui.listeners2;

import android.widget.CompoundButton;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.home2.DebugSettingsActivity;
import net.alveto.ParamSigner;

import java.nio.charset.StandardCharsets;

public class ModeToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final DebugSettingsActivity host;

    public ModeToggleListener(DebugSettingsActivity activity) {
        host = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The value is static, so the chosen string stays in effect for every later reader until
        // the switch changes again.
        if (isChecked) {
            byte[] value = {-100};
            byte[] valueKey = {-82, -36};
            // With a one-element array the loop runs once, so only valueKey[0] is applied and the
            // second key byte is never read.
            for (int i = 0, k = 0; i < value.length; i++, k++) {
                if (k >= valueKey.length) {
                    k = 0;
                }
                value[i] ^= valueKey[k];
            }
            ParamSigner.extraValue = new String(value, StandardCharsets.UTF_8);
        } else {
            byte[] value = {18};
            byte[] valueKey = {35, -50};
            for (int i = 0, k = 0; i < value.length; i++, k++) {
                if (k >= valueKey.length) {
                    k = 0;
                }
                value[i] ^= valueKey[k];
            }
            ParamSigner.extraValue = new String(value, StandardCharsets.UTF_8);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

}
