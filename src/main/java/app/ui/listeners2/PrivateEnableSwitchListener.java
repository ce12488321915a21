/*
 * Debug-settings toggle that passes the switch's new checked state straight to the IM SDK's
 * private-message enable setting and then records the change with the analytics auto-track helper.
 */
package app.ui.listeners2;

import android.widget.CompoundButton;

import app.home2.DebugSettingsActivity;
import app.im.bridge.IMSdkBridge;

import com.im.imlogic.LVIMSDK;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/** 私信开关设置监听器 */
public class PrivateEnableSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final DebugSettingsActivity target;

    public PrivateEnableSwitchListener(DebugSettingsActivity activity) {
        this.target = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(CompoundButton compound, boolean isChecked) {
        IMSdkBridge bridge = IMSdkBridge.getInstance();
        LVIMSDK imSdk = LVIMSDK.sharedInstance();
        // The SDK singleton is fetched on every toggle and receives exactly the switch state, so
        // unchecking the switch passes false.
        imSdk.setPrivateEnableState(isChecked);
        SensorsDataAutoTrackHelper.trackViewOnClick(compound);
    }
}
