/*
 * Click handler that opens the settings screen from account settings, reports event code 4 through
 * the owner, then logs the click for analytics.
 */
package app.live.ui3;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.main.AccountSettingsActivity;
import app.main.SettingsActivity;

public class ClosePanelClickListener implements View.OnClickListener {
    public final AccountSettingsActivity owner;
    
    public ClosePanelClickListener(AccountSettingsActivity owner) {
        this.owner = owner;
    }
    
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        SettingsActivity.start(owner, null);
        
        owner.reportEvent(4);
        // Tracking runs last, after navigation and the owner's report.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
