package app.dialog20;

import android.app.Dialog;
import android.view.View;

import app.media2.ResultCallback;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

// Closes the dialog and reports the third choice (success with 2) to the callback
public class SelectClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final ResultCallback callback;

    public SelectClickListener(Dialog dialog, ResultCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        this.dialog.dismiss();
        if (this.callback != null) {
            this.callback.onResult(1, 2);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
