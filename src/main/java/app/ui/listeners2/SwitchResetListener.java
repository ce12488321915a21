/*
 * On any change to a switch, shows a short toast in the host activity, then forces the given
 * switch back to unchecked and records the change. The toast text is built by an XOR loop over
 * byte arrays.
 */
package app.ui.listeners2;

import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.home2.DebugSettingsActivity;
import app.util3.ToastUtils;

import java.nio.charset.StandardCharsets;

public class SwitchResetListener implements CompoundButton.OnCheckedChangeListener {
    public final DebugSettingsActivity host;
    public final SwitchCompat switchView;

    public SwitchResetListener(DebugSettingsActivity context, SwitchCompat switchCompat) {
        host = context;
        switchView = switchCompat;
    }

    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        byte[] text = {};
        byte[] textKey = {-111, 40};
        for (int i = 0, k = 0; i < text.length; i++, k++) {
            if (k >= textKey.length) {
                k = 0;
            }
            text[i] ^= textKey[k];
        }
        // The toast is shown before the reset, so it appears for both the on and off changes.
        ToastUtils.showToastText(host, new String(text, StandardCharsets.UTF_8), Toast.LENGTH_SHORT);
        // If this listener is attached to switchView itself, turning it on runs this method twice.
        // The reset to false changes the state and fires the listener again, and the second
        // setChecked(false) changes nothing, so no further calls follow.
        switchView.setChecked(false);
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

}
