/*
 * Click handler that dismisses a dialog and then reports onResult(1, null) to a ResultCallback.
 * The click is always recorded for analytics afterward.
 */
package app.dialog20;

import android.app.Dialog;
import android.view.View;

import app.media2.ResultCallback;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DialogCallbackClickListener2 implements View.OnClickListener {
    public final Dialog dialog;
    public final ResultCallback callback;

    public DialogCallbackClickListener2(Dialog dialog, ResultCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // With a null dialog, neither the dismiss nor the callback runs, even if a callback is
        // set. Only the tracking call still happens.
        if (dialog != null) {
            dialog.dismiss();
            if (callback != null) {
                callback.onResult(1, null);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
