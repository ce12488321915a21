/*
 * Closes the dialog and then reports code 1 with no data. A null callback still lets the dialog
 * close.
 */
package app.dialog20;

import android.app.Dialog;
import android.view.View;

import app.media2.ResultCallback;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DismissThenConfirmListener implements View.OnClickListener {
    public final Dialog dialog;
    public final ResultCallback callback;

    public DismissThenConfirmListener(Dialog dialog, ResultCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override // android.view.View.OnClickListener
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The dismissal is unconditional and comes before the callback. This lets the callback act
        // once the dialog has gone.
        this.dialog.dismiss();
        ResultCallback resultCallback = this.callback;
        if (resultCallback != null) {
            resultCallback.onResult(1, null);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
