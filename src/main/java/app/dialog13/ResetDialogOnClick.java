/*
 * Positive-button listener for WebViewDialog's cancel-confirmation alert. It nulls the dialog's
 * alertDialog field, so the next cancel tap builds a fresh alert, then reports the dialog click to
 * analytics.
 */
package app.dialog13;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ResetDialogOnClick implements DialogInterface.OnClickListener {
    public final WebViewDialog dialog;

    public ResetDialogOnClick(WebViewDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.alertDialog = null;
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
