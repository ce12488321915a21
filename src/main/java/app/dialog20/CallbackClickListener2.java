/*
 * Click listener for a one-action dialog. It closes the dialog, runs the callback's single action,
 * then reports the click to Sensors analytics.
 */
package app.dialog20;

import android.app.Dialog;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CallbackClickListener2 implements View.OnClickListener {
    public final DialogFactory.SingleCallback callback;
    public final Dialog dialog;

    public CallbackClickListener2(DialogFactory.SingleCallback callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Dismissing first means onAction runs with the dialog already closed. Neither field is
        // null-checked, so both must be set.
        this.dialog.dismiss();
        this.callback.onAction();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
