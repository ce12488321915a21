/*
 * Click listener that, when it has a dialog, dismisses it and then reports result code 1 with a
 * null payload to an optional callback. The click is tracked for analytics in every case.
 */
package app.dialog20;

import android.app.Dialog;
import android.view.View;

import callback.ResultCallback;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 共享按钮监听器：dismiss 单个 dialog 并回调；dialog 允许为 null；自动埋点。
 */
public class NullSafeDialogCallbackListener implements View.OnClickListener {
    public final Dialog dialog;
    public final ResultCallback callback;

    public NullSafeDialogCallbackListener(Dialog dialog, ResultCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // With a null dialog the callback is skipped even if one is set, and only the tracking
        // call runs.
        if (dialog != null) {
            dialog.dismiss();
            if (callback != null) {
                callback.onResult(1, null);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
