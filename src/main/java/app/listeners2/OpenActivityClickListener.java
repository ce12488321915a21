package app.listeners2;

import android.content.Intent;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.ui8.SettingsActivity;
import app.ui8.ToggleActivity;

public class OpenActivityClickListener implements View.OnClickListener {
    public final SettingsActivity context;

    public OpenActivityClickListener(SettingsActivity settingsActivity) {
        this.context = settingsActivity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {

        if (context != null) {
            context.startActivity(new Intent(context, ToggleActivity.class));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
