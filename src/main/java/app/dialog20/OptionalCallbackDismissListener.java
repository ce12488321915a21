/*
 * Click listener that dismisses its dialog, reports result code 1 with a null payload if a
 * callback was supplied, and then passes the clicked view to analytics tracking.
 */
package app.dialog20;

import android.app.Dialog;
import android.view.View;

import app.media2.ResultCallback;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 共享按钮监听器：先 dismiss 当前 dialog，再回调外部（允许 callback 为 null）；自动埋点。
 */
public class OptionalCallbackDismissListener implements View.OnClickListener {
    public final Dialog dialog;
    public final ResultCallback callback;

    public OptionalCallbackDismissListener(Dialog dialog, ResultCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        dialog.dismiss();
        // A null callback is allowed: the dialog still closes and the click is still tracked.
        if (callback != null) {
            callback.onResult(1, null);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
