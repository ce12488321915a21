/*
 * Cancel button handler with the same effect as confirm: it dismisses the dialog, clears the
 * holder's field so later dismissals do nothing, then reports the click.
 */
package app.task.banner;

import android.app.Dialog;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CancelClickListener implements View.OnClickListener {
    public final TaskDialog holder;

    public CancelClickListener(TaskDialog holder) {
        this.holder = holder;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        Dialog cancelDialog = holder.dialog;
        if (cancelDialog != null) {
            cancelDialog.dismiss();
            holder.dialog = null;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
