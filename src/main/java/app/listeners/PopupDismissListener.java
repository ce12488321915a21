/*
 * Dismisses a popup owned by a LivePrepareFragment when the bound view is clicked, then reports
 * the click to the Sensors Data auto-tracker.
 */
package app.listeners;

import android.view.View;
import android.widget.PopupWindow;

import app.share.LivePrepareFragment;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Click listener that dismisses its popup.
 */
public class PopupDismissListener implements View.OnClickListener {
    public final LivePrepareFragment owner;
    public final PopupWindow popup;

    public PopupDismissListener(LivePrepareFragment owner, PopupWindow popup) {
        this.owner = owner;
        this.popup = popup;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The popup is dismissed before the click is handed to the tracker.
        popup.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
