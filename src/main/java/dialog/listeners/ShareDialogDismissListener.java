/*
 * Click listener bound to one DynamicShareDialog. A click dismisses that dialog and then hands the
 * clicked view to the Sensors Data auto-tracker.
 */
package dialog.listeners;

import android.view.View;

import com.beldetia.dynamic.view.dialog.DynamicShareDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Dismisses the DynamicShareDialog when the view is clicked.
 */
public class ShareDialogDismissListener implements View.OnClickListener {

    public final DynamicShareDialog dialog;

    public ShareDialogDismissListener(DynamicShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        dialog.dismiss();
        // Tracking runs after dismiss returns, so the click is recorded once the dialog has been
        // told to close.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

}
