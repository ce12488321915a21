package app.dialog20;

import android.app.Dialog;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.media2.ResultCallback;

// Closes the dialog and reports the tapped item's Integer tag (1 to 9) to the callback
public class DialogChoiceClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final ResultCallback callback;

    public DialogChoiceClickListener(Dialog dialog, ResultCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        this.dialog.dismiss();
        if (this.callback != null) {
            this.callback.onResult((Integer) v.getTag(), null);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
