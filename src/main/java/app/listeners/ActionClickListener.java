/*
 * Click handler that opens the tag dialog on the owning live-prepare fragment and then reports the
 * click to the analytics auto-tracker.
 */
package app.listeners;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.share.LivePrepareFragment;

public class ActionClickListener implements View.OnClickListener {
    public final LivePrepareFragment owner;

    public ActionClickListener(LivePrepareFragment owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        owner.showTagDialog();
        // Tracking runs after the dialog request, so the click is still recorded even though the
        // handler does nothing else.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
