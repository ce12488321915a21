/*
 * A click always closes the dialog and is always tracked. Only the callback is optional.
 */
package app.dialog20;

import android.app.Dialog;
import android.view.View;

import app.media2.ResultCallback;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

// Closes the dialog and reports the cancel (code 0) to the callback
public class CancelActionClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final ResultCallback callback;

    public CancelActionClickListener(Dialog dialog, ResultCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        this.dialog.dismiss();
        // A null callback is allowed: the dialog still closes and the click is still reported.
        if (this.callback != null) {
            // Sends code 0 with no data, so the callback gets nothing but the code.
            this.callback.onResult(0, null);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
