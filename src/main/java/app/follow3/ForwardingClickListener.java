/*
 * Forwards clicks to whatever listener the RewardListAdapter holds, reading it at click time, and
 * then reports the click to the Sensors Data auto-track helper.
 */
package app.follow3;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ForwardingClickListener implements View.OnClickListener {

    public final RewardListAdapter target;

    public ForwardingClickListener(RewardListAdapter target) {
        this.target = target;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if(target.clickListener != null) {
            target.clickListener.onClick(v);
        }
        // The click is tracked even when no listener is set.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
