package app.listeners2;

import android.content.Intent;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.network.FeedbackActivity;
import app.ui8.SettingsActivity;

/** Opens the problem report (feedback) page from the settings screen. */
public class OpenReportActivityClickListener implements View.OnClickListener {
    public final SettingsActivity owner;

    public OpenReportActivityClickListener(SettingsActivity owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (owner != null) {
            owner.startActivity(new Intent(owner, FeedbackActivity.class));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
