package app.listeners2;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.home2.DebugSettingsActivity;
import app.live.room.BaseActivity;
import app.ui8.SettingsActivity;

/** Opens the advanced (debug) settings from the settings screen. */
public class StartAdvancedActivityClickListener implements View.OnClickListener {
    public final SettingsActivity owner;

    public StartAdvancedActivityClickListener(SettingsActivity owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (owner != null) {
            owner.startActivity(BaseActivity.createIntent(owner, DebugSettingsActivity.class));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
