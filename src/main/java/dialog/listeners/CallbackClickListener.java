/*
 * Wraps a possibly null ResultCallback as a click listener. A click calls onResult(1, null) when a
 * callback exists and always tracks the click.
 */
package dialog.listeners;

import android.view.View;

import app.media2.ResultCallback;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Reports result code 1 to the callback when the view is clicked.
 */
public class CallbackClickListener implements View.OnClickListener {

    public final ResultCallback callback;

    public CallbackClickListener(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The field is read into a local before the null check. A null callback makes the click a
        // tracking-only event.
        ResultCallback callback = this.callback;
        if (callback != null) {
            callback.onResult(1, null);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
