/*
 * Handles the confirm button of an AnchorTaskExitDialog. It tells LiveRoomActivity the task exit
 * was confirmed, using the activity and task held by the dialog's exit callback, then dismisses
 * the dialog and records the click for analytics.
 */
package com.beldetia.live.activity.dialog;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.live.ui3.AnchorTaskExitListener;
import app.main.LiveRoomActivity;

public class AnchorTaskExitConfirmListener implements View.OnClickListener {
    public final AnchorTaskExitDialog dialog;

    public AnchorTaskExitConfirmListener(AnchorTaskExitDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (this.dialog.exitCallback != null) {
            // A non-null exitCallback must be an AnchorTaskExitListener, or this cast throws
            // ClassCastException. Its activity and task fields supply the arguments.
            AnchorTaskExitListener exitListener = (AnchorTaskExitListener) this.dialog.exitCallback;
            LiveRoomActivity.onTaskExitConfirmed(exitListener.activity, exitListener.task);
        }

        // The dialog is dismissed whether or not a callback was set.
        this.dialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
