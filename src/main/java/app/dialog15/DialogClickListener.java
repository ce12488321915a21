package app.dialog15;

import android.app.Dialog;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.media2.ResultCallback;

/**
 * The second and third options of the three-option choice dialog: kind 7 reports option 2 and kind 9
 * option 3 to the callback, then the dialog is dismissed (the first option is app.click.ClickDispatcher
 * kind 6).
 */
public class DialogClickListener implements View.OnClickListener {
    public final ResultCallback callback;
    public final Dialog dialog;
    public final int kind;

    public DialogClickListener(ResultCallback callback, Dialog dialog, int kind) {
        this.callback = callback;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (kind) {
            case 7:
                callback.onResult(1, 2);
                dialog.dismiss();
                break;
            case 9:
                callback.onResult(1, 3);
                dialog.dismiss();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
