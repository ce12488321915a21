/*
 * Click listener that closes the given dialog, reports result code 1 with a null payload to the
 * callback, and then passes the clicked view to the analytics auto-tracker.
 */
package app.dialog20;

import android.app.Dialog;
import android.view.View;

import app.media2.ResultCallback;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 共享按钮监听器：先 dismiss dialog，再回调外部；自动埋点。
 */
public class DialogCallbackClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final ResultCallback callback;

    public DialogCallbackClickListener(Dialog dialog, ResultCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Dismiss runs before the callback, and both dialog and callback must be non-null when the
        // click arrives.
        dialog.dismiss();
        callback.onResult(1, null);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
