/*
 * Closes the dialog and then reports code 2 with no data. Dismissal happens even when no callback
 * was given.
 */
package app.dialog20;

import android.app.Dialog;
import android.view.View;

import app.media2.ResultCallback;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DismissThenCancelListener implements View.OnClickListener {
    public final Dialog dialog;
    public final ResultCallback callback;

    public DismissThenCancelListener(Dialog dialog, ResultCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override // android.view.View.OnClickListener
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Dismiss comes first. The dialog is already closing by the time the callback runs, so the
        // callback may open a new dialog without the old one still on screen.
        this.dialog.dismiss();
        ResultCallback resultCallback = this.callback;
        if (resultCallback != null) {
            resultCallback.onResult(2, null);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
