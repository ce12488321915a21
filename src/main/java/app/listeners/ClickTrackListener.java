/*
 * Forwards each click on the attached view to the Sensors Data auto-track helper; onClick reads
 * nothing from the held RecordFragment.
 */
package app.listeners;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.share.RecordFragment;

public class ClickTrackListener implements View.OnClickListener {
    public final RecordFragment host;

    public ClickTrackListener(RecordFragment fragment) {
        this.host = fragment;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
