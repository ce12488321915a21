/*
 * Click handler on the account settings screen. It starts the tag selection page, shows prompt 2
 * through the shared PromptManager, and reports event 1 to the activity. Last, it records the
 * click with the Sensors Data auto-track helper.
 */
package app.live.ui3;

import android.content.Intent;
import android.view.View;

import app.fond.FondTagSelectActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.main.AccountSettingsActivity;

import app.prompt.PromptManager;

/**
 * Opens the tag selection page.
 */
public class OpenPageClickListener implements View.OnClickListener {

    public final AccountSettingsActivity accountSettingsActivity;

    public OpenPageClickListener(AccountSettingsActivity host) {
        this.accountSettingsActivity = host;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The settings activity itself is the Intent context, so by default the new page opens in
        // that activity's task.
        Intent intent = new Intent(accountSettingsActivity, FondTagSelectActivity.class);
        accountSettingsActivity.startActivity(intent);
        PromptManager.getInstance().showPrompt(2);
        accountSettingsActivity.reportEvent(1);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
