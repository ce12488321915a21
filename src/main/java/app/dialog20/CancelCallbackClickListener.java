/*
 * Click handler that closes its dialog, reports action 2 with null data to the callback when one
 * was supplied, and then records the click for analytics.
 */
package app.dialog20;

import android.app.Dialog;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.media2.ResultCallback;

public class CancelCallbackClickListener implements View.OnClickListener {

    public final Dialog dialog;
    public final ResultCallback callback;

    public CancelCallbackClickListener(Dialog dialog, ResultCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Dismiss happens before the report, the reverse of the confirm-style listeners. A null
        // callback only skips the report, so the dialog still closes and the click is still
        // tracked.
        dialog.dismiss();
        if (callback != null) {
            callback.onResult(2, null);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
