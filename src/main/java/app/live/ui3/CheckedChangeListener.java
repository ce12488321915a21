/*
 * Toggle handler on the account settings screen that sets the global feature flag from a switch,
 * then records the click for analytics.
 */
package app.live.ui3;

import android.widget.CompoundButton;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.config10.FeatureFlags;
import app.dialog15.DebugFlags;
import app.main.AccountSettingsActivity;

public class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final AccountSettingsActivity owner;
    
    public CheckedChangeListener(AccountSettingsActivity owner) {
        this.owner = owner;
    }
    
    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
        // The flag can only turn on in debug builds: with isDebug false, checking the switch still
        // stores false.
        FeatureFlags.enabled = DebugFlags.isDebug && isChecked;
        SensorsDataAutoTrackHelper.trackViewOnClick(btn);
    }
}
