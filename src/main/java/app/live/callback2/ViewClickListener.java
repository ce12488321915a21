/*
 * Click listener that switches the replay fragment to tab 0 and then reports the click to the
 * Sensors Data auto-tracking helper.
 */
package app.live.callback2;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.livechat.LiveReplayFragment;

public class ViewClickListener implements View.OnClickListener {
    public final LiveReplayFragment owner;

    public ViewClickListener(LiveReplayFragment fragment) {
        owner = fragment;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        owner.switchTab(0);
        // The click is tracked after the tab switch, on every click.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
