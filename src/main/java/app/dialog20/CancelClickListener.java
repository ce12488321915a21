/*
 * Reports code 2 with no data on click. It does not dismiss any dialog, so closing is left to
 * whoever handles the result.
 */
package app.dialog20;

import android.view.View;

import app.media2.ResultCallback;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CancelClickListener implements View.OnClickListener {
    public final ResultCallback callback;

    public CancelClickListener(ResultCallback callback) {
        this.callback = callback;
    }

    @Override // android.view.View.OnClickListener
    @SensorsDataInstrumented
    public void onClick(View v) {
        // No null check is made here, unlike the dismiss-then-cancel listener, so a callback is
        // required.
        this.callback.onResult(2, null);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
