/*
 * Finishes the given activity when its dialog is either clicked or cancelled. On a click it also
 * passes the dialog and button index to the Sensors Data auto-track helper after finishing.
 */
package app.ui.finish;

import android.app.Activity;
import android.content.DialogInterface;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public final class DialogFinishListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

    public final Activity activity;

    public DialogFinishListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialog, int i) {
        // Any button index finishes the activity; the index is used only for tracking.
        activity.finish();
        SensorsDataAutoTrackHelper.trackDialog(dialog, i);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }

}
