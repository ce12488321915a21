/*
 * Closes the live-preparation screen on a click. It tells the owning fragment about the user
 * action, hides the soft keyboard, then finishes the whole host activity before the click is
 * reported to the analytics tracker.
 */
package app.listeners;

import android.view.View;

import app.share.LivePrepareFragment;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CloseClickListener implements View.OnClickListener {
    
    public final LivePrepareFragment owner;

    public CloseClickListener(LivePrepareFragment owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        owner.onUserAction();
        owner.hideKeyboard();
        owner.liveActivity.finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
