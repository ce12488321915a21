/*
 * Click listener that reports result code 1 with the boxed value 2 to a callback, closes the
 * dialog given at construction, and then records the click with the analytics tracker.
 */
package app.dialog20;

import android.app.Dialog;
import android.view.View;

import app.media2.ResultCallback;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ConfirmDismissClickListener implements View.OnClickListener {
    public final ResultCallback callback;
    public final Dialog dialog;

    public ConfirmDismissClickListener(ResultCallback callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The callback is told before dismiss, so it runs while the dialog is still showing.
        this.callback.onResult(1, 2);
        this.dialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
