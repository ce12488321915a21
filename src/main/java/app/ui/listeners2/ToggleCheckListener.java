/*
 * Persists the debug switch's checked state. Each change saves the new boolean under
 * AccountManager2.switchKey through ParamEncoder, then reports the change to analytics as a click
 * on the button.
 */
package app.ui.listeners2;

import android.widget.CompoundButton;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.async.pool.ParamEncoder;
import app.config9.AccountManager2;
import app.home2.DebugSettingsActivity;

public class ToggleCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final DebugSettingsActivity owner;

    public ToggleCheckListener(DebugSettingsActivity owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(CompoundButton compoundButton, boolean enabled) {
        // The returned instance is discarded, so only the call's side effects matter before
        // switchKey is read.
        AccountManager2.getInstance();
        ParamEncoder.saveBoolean(AccountManager2.switchKey, enabled);
        SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
    }
}
