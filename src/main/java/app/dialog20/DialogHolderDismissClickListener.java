/*
 * Click listener that closes the dialog currently stored in a TipDialogHolder, if it is showing,
 * and always records the click with the analytics tracker.
 */
package app.dialog20;

import android.app.Dialog;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DialogHolderDismissClickListener implements View.OnClickListener {
    public final TipDialogHolder holder;

    public DialogHolderDismissClickListener(TipDialogHolder holder) {
        this.holder = holder;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The dialog is read from the holder at click time, so one assigned after construction is
        // still found; a null or hidden dialog is left alone but the click is still tracked.
        Dialog dialog = this.holder.dialog;
        if (dialog != null && dialog.isShowing()) {
            this.holder.dialog.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
