/*
 * Click handler on the account settings screen. It opens the feedback page, reports event 10 to
 * the activity, and asks the shared LogUploader to upload at once. Last, it records the click with
 * the Sensors Data auto-track helper.
 */
package app.live.ui3;

import android.content.Intent;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.main.AccountSettingsActivity;

import app.home2.FeedbackActivity;

import app.analytics.LogUploader;

/**
 * Opens the feedback page and uploads the logs.
 */
public class OpenSecondPageClickListener implements View.OnClickListener {

    public final AccountSettingsActivity accountSettingsActivity;

    public OpenSecondPageClickListener(AccountSettingsActivity host) {
        this.accountSettingsActivity = host;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        Intent intent = new Intent(accountSettingsActivity, FeedbackActivity.class);
        accountSettingsActivity.startActivity(intent);
        accountSettingsActivity.reportEvent(10);
        // Runs on every click, whether or not the user goes on to send feedback.
        LogUploader.INSTANCE.uploadNow();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
