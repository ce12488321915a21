package app.ui.dialog;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import live.widgets.SwitchSettingsActivity;

/**
 * Click listener that closes SwitchSettingsActivity and then reports the click to the analytics
 * tracker.
 */
public class FinishPageClick implements View.OnClickListener {

    public final SwitchSettingsActivity owner;

    public FinishPageClick(SwitchSettingsActivity owner) {
        this.owner = owner;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        // No settings are saved here; each toggle in that activity has already stored its value on
        // its own click.
        owner.finish();

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
