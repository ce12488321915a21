/*
 * Click handler that asks the EllatiaPlayerActivity to show its close guide, then reports the
 * click to Sensors Data auto-tracking.
 */
package app.ellatia.listener;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.ellatia.EllatiaPlayerActivity;

public class FragmentClickListener implements View.OnClickListener {

    /**
     * Held in a final field, so the activity stays reachable for as long as the view holding this
     * listener keeps it.
     */
    public final EllatiaPlayerActivity fragment;

    public FragmentClickListener(EllatiaPlayerActivity fragment) {
        this.fragment = fragment;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        fragment.showCloseGuide();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
