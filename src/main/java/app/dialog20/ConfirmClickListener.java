/*
 * Turns a confirm-button click into a result for the caller and closes the dialog. The click
 * always reaches the analytics tracker, even when no callback was supplied.
 */
package app.dialog20;

import android.view.View;

import app.dialog9.SafeDialog;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ConfirmClickListener implements View.OnClickListener {
    public final DialogFactory.TipDialogCallback callback;
    public final SafeDialog dialog;

    public ConfirmClickListener(DialogFactory.TipDialogCallback callback, SafeDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    @SensorsDataInstrumented
    public void onClick(View v) {
        DialogFactory.TipDialogCallback resultCallback = this.callback;
        // The dialog is dismissed only inside this branch, so a null callback leaves the dialog
        // open and the click is merely tracked.
        if (resultCallback != null) {
            resultCallback.onResult(null);
            this.dialog.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
