/*
 * Forwards a view click to the result callback as code 3 with no payload, then reports the click
 * to the analytics auto-tracker.
 */
package app.dialog20;

import android.view.View;

import app.media2.ResultCallback;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CancelClickListener2 implements View.OnClickListener {
    public final ResultCallback callback;

    public CancelClickListener2(ResultCallback resultCallback) {
        this.callback = resultCallback;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        ResultCallback resultCallback = this.callback;
        // A null callback is allowed; the click is then only tracked.
        if (resultCallback != null) {
            resultCallback.onResult(3, null);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
