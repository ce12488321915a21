/*
 * Closes the SettingsActivity when the view is clicked. finish only schedules the close, so the
 * click is still tracked right after it.
 */
package app.live.ui3;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.main.SettingsActivity;

public class FinishOnClickListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public FinishOnClickListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        this.activity.finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
