/*
 * Click handler for a LivePrepareFragment control that closes the emoji panel, opens the privilege
 * dialog and then reports the click to the Sensors analytics helper.
 */
package app.listeners;

import android.view.View;

import app.share.LivePrepareFragment;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class OuterClickListener implements View.OnClickListener {
    public final LivePrepareFragment owner;

    public OuterClickListener(LivePrepareFragment owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        LivePrepareFragment owner = this.owner;
        String TAG = LivePrepareFragment.TAG;
        owner.hideEmojiPanel();
        // The static helper receives the fragment explicitly. It runs after hideEmojiPanel, so the
        // dialog opens with the emoji panel already closed.
        LivePrepareFragment.showPrivilegeDialog(OuterClickListener.this.owner);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
