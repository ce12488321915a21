/*
 * Click listener that forwards a tap to the activity's memberStatusText through performClick,
 * logging event 1417 with an empty string first. When that view is null, nothing is logged or
 * forwarded.
 */
package app.confirm;

import android.view.View;

import app.playback.UpgradeStatusActivity;
import app.util.StatsReporter;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ClickForwarder implements View.OnClickListener {

    public final UpgradeStatusActivity activity;

    public ClickForwarder(UpgradeStatusActivity paramUpgradeStatusActivity) {
        activity = paramUpgradeStatusActivity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View paramView) {
        if (activity.memberStatusText != null) {
            StatsReporter.report(1417, "");
            activity.memberStatusText.performClick();
        }
        // The analytics tracking call runs on every click, including those that forwarded nothing.
        SensorsDataAutoTrackHelper.trackViewOnClick(paramView);
    }
}
