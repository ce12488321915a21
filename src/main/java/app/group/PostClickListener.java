/*
 * Forwards a click to the owning BlacklistActivity's onPostClick handler, then reports the same
 * click to the Sensors Data auto-tracking helper.
 */
package app.group;

import android.view.View;

import app.chat8.BlacklistActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PostClickListener implements View.OnClickListener {
    public final BlacklistActivity owner;

    public PostClickListener(BlacklistActivity activity) {
        this.owner = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The activity handler runs before the tracking call, so if onPostClick throws, the click
        // is never reported.
        owner.onPostClick();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
