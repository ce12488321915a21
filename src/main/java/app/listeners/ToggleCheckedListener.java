/*
 * Reacts to a toggle in a LivePrepareFragment. It changes the emoji visibility, refreshes the UI
 * and, when liveMode is 8, reapplies the live mode with the new toggle state. It then reports the
 * change to the Sensors Data auto-tracker.
 */
package app.listeners;

import android.widget.CompoundButton;

import app.share.LivePrepareFragment;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/** {@link android.widget.CompoundButton.OnCheckedChangeListener} for a toggle
 *  in {@link LivePrepareFragment}. */
public class ToggleCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final LivePrepareFragment owner;

    public ToggleCheckedListener(LivePrepareFragment owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        if (z) {
            String tag = LivePrepareFragment.TAG;
            owner.updateEmojiVisibility(8);
        } else {
            String tag = LivePrepareFragment.TAG;
            owner.updateEmojiVisibility(0);
        }
        owner.refreshUi();
        LivePrepareFragment livePrepareFragment = owner;
        int liveMode = livePrepareFragment.liveMode;
        // Only mode 8 reapplies the mode. It keeps liveMode and liveSubMode and passes 1 when
        // checked, 0 when not.
        if (liveMode == 8) {
            livePrepareFragment.changeLiveMode(liveMode, livePrepareFragment.liveSubMode, z ? 1 : 0);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
    }
}
