/*
 * Finishes the owning channel-tab activity when the attached view is clicked. The click is then
 * passed to the Sensors Data auto-track helper, so the tap is still recorded after finish() is
 * requested.
 */
package app.homefeed.callbacks;

import android.view.View;

import app.home.ChannelTabActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class FinishClickListener implements View.OnClickListener {
    public final ChannelTabActivity activity;

    public FinishClickListener(final ChannelTabActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        activity.finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
