/*
 * Click handler that closes the follow-list activity and then reports the click to the analytics
 * helper.
 */
package app.ui.listeners2;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.home2.FollowListActivity;

public class CloseClickListener implements View.OnClickListener{

    public final FollowListActivity activity;



    public CloseClickListener(FollowListActivity activity){
        this.activity = activity;
    }
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // finish() returns at once, so the tracking call below still runs.
        activity.finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
