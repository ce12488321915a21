/*
 * Handles a click on the account settings screen by opening the feedback screen, reporting event
 * 18 to the activity and then recording the click for analytics.
 */
package app.live.ui3;

import android.content.Intent;
import android.view.View;

import app.network.FeedbackActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.main.AccountSettingsActivity;

public class StartActivityClickListener implements View.OnClickListener {

    public final AccountSettingsActivity activity;

    public StartActivityClickListener(AccountSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // An explicit intent with the settings activity as context starts FeedbackActivity.
        Intent intent = new Intent(this.activity, FeedbackActivity.class);
        this.activity.startActivity(intent);
        String unused = AccountSettingsActivity.KEY_STR;
        // The event is reported after startActivity, which queues the launch rather than waiting
        // for it.
        this.activity.reportEvent(18);

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
