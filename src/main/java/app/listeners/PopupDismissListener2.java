/*
 * Click handler that dismisses the live-prepare fragment's current popup window, if there is one,
 * and then reports the click to the analytics auto-tracker.
 */
package app.listeners;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.share.LivePrepareFragment;

public class PopupDismissListener2 implements View.OnClickListener {
    public final LivePrepareFragment owner;

    public PopupDismissListener2(LivePrepareFragment owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (owner.popupWindow != null) {
            owner.popupWindow.dismiss();
            // Clearing the field after dismissing turns repeat clicks into no-ops and shows other
            // code that no popup is open.
            owner.popupWindow = null;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
