/*
 * Handles a close click by reporting an analytics event with an empty label, closing the dialog,
 * then notifying the auto-track helper.
 */
package app.dialog15;

import android.view.View;

import app.dialog2.AutoDismissDialog;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.util.StatsReporter;

// Close button click: reports event 100006, then dismisses the dialog.
public class DialogCloseClickListener implements View.OnClickListener {
    public final AutoDismissDialog dialog;

    public DialogCloseClickListener(AutoDismissDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        StatsReporter.trackEvent(100006, "");
        dialog.dismiss();
        // Comes last, so it records the click only after the event report and the dismiss have
        // both run.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
