/*
 * Click handler on account settings that reports stat 152818, opens the message recovery screen,
 * then logs the click for analytics.
 */
package app.live.ui3;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.main.AccountSettingsActivity;
import app.ui.timer.MessageRecoveryActivity;
import app.util.StatsReporter;

public class ProfileClickListener implements View.OnClickListener {
    public final AccountSettingsActivity owner;
    
    public ProfileClickListener(AccountSettingsActivity owner) {
        this.owner = owner;
    }
    
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The stat is reported before the launch, so it is sent even if opening the screen fails.
        StatsReporter.report(152818, "");
        MessageRecoveryActivity.launch(owner);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
