package app.dialog20;

import android.app.Dialog;
import android.view.View;

import app.media2.ResultCallback;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * A row of a menu sheet: the click closes the sheet and hands the row's tag, the menu id, to the
 * callback with code 1.
 */
public class TagClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final ResultCallback callback;

    public TagClickListener(Dialog dialog, ResultCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (callback != null) {
            callback.onResult(1, v.getTag());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
