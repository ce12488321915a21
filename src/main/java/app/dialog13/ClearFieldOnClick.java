/*
 * Button listener for an alert owned by a PolicyDialog. When a button is pressed, it nulls that
 * dialog's alertDialog field so the owner no longer holds the alert, then reports the dialog click
 * to analytics.
 */
package app.dialog13;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ClearFieldOnClick implements DialogInterface.OnClickListener {
    public final PolicyDialog dialog;

    public ClearFieldOnClick(PolicyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.alertDialog = null;
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
