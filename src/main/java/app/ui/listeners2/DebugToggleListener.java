/*
 * Passes the checked state of a debug switch to the IM SDK's shared instance as its debug-enable
 * flag, then records the change with the analytics helper.
 */
package app.ui.listeners2;

import android.widget.CompoundButton;

import com.im.imlogic.LVIMSDK;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.home2.DebugSettingsActivity;
import app.im.bridge.IMSdkBridge;

import java.util.Objects;

public class DebugToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final DebugSettingsActivity host;

    public DebugToggleListener(DebugSettingsActivity context) {
        host = context;
    }

    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Throws NullPointerException if the bridge singleton is absent, before the SDK flag is
        // touched.
        Objects.requireNonNull(IMSdkBridge.getInstance());
        LVIMSDK.sharedInstance().setDebugEnableState(isChecked);
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

}
