/*
 * Handles dialog button clicks by closing the dialog whatever button was pressed, then passing the
 * dialog and button index to the analytics auto-tracker.
 */
package app.live.ui3;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.main.LiveRoomActivity;

public class DismissDialogListener implements DialogInterface.OnClickListener {

    public final LiveRoomActivity activity;

    public DismissDialogListener(LiveRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialogInterface, int i) {
        // Dismissal does not depend on which button index i was clicked.
        dialogInterface.dismiss();

        // Tracking runs after dismiss, so the click is recorded for every button.
        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
    }
}
