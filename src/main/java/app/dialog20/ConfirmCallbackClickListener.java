/*
 * Click handler that reports action 1 with the fixed value 1 to its callback, dismisses the
 * dialog, and then records the click for analytics.
 */
package app.dialog20;

import android.app.Dialog;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.media2.ResultCallback;

public class ConfirmCallbackClickListener implements View.OnClickListener {

    public final ResultCallback callback;
    public final Dialog dialog;

    public ConfirmCallbackClickListener(ResultCallback callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The callback must be non-null because it is called without a check, and it is called
        // before dismiss.
        this.callback.onResult(1, 1);
        dialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
