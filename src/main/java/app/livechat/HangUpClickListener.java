/*
 * Click handler for the hang-up control. It hides the call view, resets the call state to IDLE and
 * re-enables the host activity's call controls, in that order, then records the click for
 * analytics.
 */
package app.livechat;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class HangUpClickListener implements View.OnClickListener {
    public final LiveReplayFragment fragment;

    public HangUpClickListener(LiveReplayFragment callFragment) {
        this.fragment = callFragment;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        this.fragment.setCallViewVisible(false);
        this.fragment.setCallState(LiveReplayFragment.VCallState.IDLE);
        this.fragment.hostActivity.callController.setControlsEnabled(true);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
