package app.ui.dialog;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import live.widgets.FragmentHostActivity;

/**
 * Click listener that closes the owning FragmentHostActivity and then passes the click to the
 * analytics tracker.
 */
public class FinishActivityClick implements View.OnClickListener {

    public final FragmentHostActivity owner;

    public FinishActivityClick(FragmentHostActivity owner) {
        this.owner = owner;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        // finish only schedules the close, so the tracking call after it still runs on the same
        // click.
        owner.finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
