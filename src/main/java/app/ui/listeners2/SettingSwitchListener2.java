/*
 * Debug-settings toggle that writes the checked state into the static IMSdkBridge.initialized flag
 * and then records the click with the analytics auto-track helper.
 */
package app.ui.listeners2;

import android.widget.CompoundButton;

import app.home2.DebugSettingsActivity;
import app.im.bridge.IMSdkBridge;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/** 开关监听器：将勾选状态写入 IMSdkBridge.initialized */
public class SettingSwitchListener2 implements CompoundButton.OnCheckedChangeListener {

    public final DebugSettingsActivity target;

    public SettingSwitchListener2(DebugSettingsActivity activity) {
        this.target = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(CompoundButton compound, boolean isChecked) {
        IMSdkBridge bridge = IMSdkBridge.getInstance();
        // The flag is static, so every reader of IMSdkBridge.initialized sees the new value, not
        // just this activity.
        IMSdkBridge.initialized = isChecked;
        SensorsDataAutoTrackHelper.trackViewOnClick(compound);
    }
}
