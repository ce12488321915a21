/*
 * Toggles the ABI text on the debug settings screen. A view that is not visible (invisible or
 * gone) becomes visible, and a visible view becomes gone, giving up its layout space. Each click
 * is then reported to the auto-track helper.
 */
package app.ui.listeners2;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.home2.DebugSettingsActivity;

public class VisibilityToggleListener implements View.OnClickListener {
    public final DebugSettingsActivity host;

    public VisibilityToggleListener(DebugSettingsActivity host) {
        this.host = host;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (host.abiText.getVisibility() != View.VISIBLE) {
            host.abiText.setVisibility(View.VISIBLE);
        } else {
            host.abiText.setVisibility(View.GONE);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
