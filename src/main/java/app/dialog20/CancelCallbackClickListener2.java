/*
 * Click listener that reports a cancel-style result, code 0 with no data, to the callback given at
 * construction, then passes the clicked view to the analytics click tracker.
 */
package app.dialog20;

import android.view.View;

import app.media2.ResultCallback;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CancelCallbackClickListener2 implements View.OnClickListener {
    public final ResultCallback callback;

    public CancelCallbackClickListener2(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The callback runs first; if onResult throws, the tracking call below is skipped.
        this.callback.onResult(0, null);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
