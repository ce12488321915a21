/*
 * Handles a click on the follow page: it reports stat event 11206 with an empty payload, opens the
 * dynamic publish screen from the fragment's attached activity with argument 1, and then passes
 * the view to the Sensors Data click tracker.
 */
package app.follow.listener;

import android.view.View;

import app.publish.DynamicPublishActivity;

import com.beldetia.follow.fragment.FollowFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.util.StatsReporter;

public class FollowFragmentClickListener implements View.OnClickListener {
    public final FollowFragment followFragment;

    public FollowFragmentClickListener(FollowFragment followFragment) {
        this.followFragment = followFragment;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        StatsReporter.report(11206, "");
        DynamicPublishActivity.start(followFragment.attachedActivity, 1);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
