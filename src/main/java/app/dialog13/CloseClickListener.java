/*
 * Click listener for ColorDialog's action view. It hands a fresh DismissEvent to le0.c_2.c().j,
 * dismisses the dialog, notifies the optional DismissCallback, then reports the click to
 * analytics.
 */
package app.dialog13;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CloseClickListener implements View.OnClickListener{
    public final ColorDialog dialog;

    public CloseClickListener(ColorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        le0.c_2.c().j(new ColorDialog.DismissEvent());
        dialog.dismiss();
        // The callback is optional, because the constructor accepts null.
        if (dialog.callback != null) {
            dialog.callback.onDismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
