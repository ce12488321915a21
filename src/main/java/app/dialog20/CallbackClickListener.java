/*
 * Reports code 1 with no data when the view is clicked. Unlike the dialog listeners in this
 * package, it dismisses nothing, so any closing is left to the callback.
 */
package app.dialog20;

import android.view.View;

import app.media2.ResultCallback;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CallbackClickListener implements View.OnClickListener {
    public final ResultCallback callback;

    public CallbackClickListener(ResultCallback callback) {
        this.callback = callback;
    }

    @Override // android.view.View.OnClickListener
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The callback is called without a null check, so one must be supplied at construction.
        this.callback.onResult(1, null);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
