/*
 * Click listener that opens the schedule settings screen from the settings activity through
 * BaseActivity.createIntent, then records the click with the analytics helper.
 */
package app.listeners2;

import android.view.View;

import app.live.room.BaseActivity;
import app.ui8.ScheduleSettingsActivity;
import app.ui8.SettingsActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 点击操作
 */
public class StartActivityClickListener implements View.OnClickListener {

    //上下文
    public final SettingsActivity owner;

    public StartActivityClickListener(SettingsActivity owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A null owner skips navigation, but the tracking call below runs either way.
        if(owner != null) {
            owner.startActivity(BaseActivity.createIntent(owner, ScheduleSettingsActivity.class));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
