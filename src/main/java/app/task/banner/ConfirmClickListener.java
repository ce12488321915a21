/*
 * Confirm button handler: it dismisses the dialog and nulls the field, so a later
 * DismissDialogTask finds nothing, then reports the click to the tracking helper.
 */
package app.task.banner;

import android.app.Dialog;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ConfirmClickListener implements View.OnClickListener {
    public final TaskDialog holder;

    public ConfirmClickListener(TaskDialog holder) {
        this.holder = holder;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        Dialog dialog = holder.dialog;
        if (dialog != null) {
            dialog.dismiss();
            holder.dialog = null;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
