/*
 * Confirm-button handler for PkCountdownDialog that matches the cancel handler, except that it
 * marks the listener's ActionHandler as confirmed before dismissing.
 */
package app.pk.ui;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import net.pelrilix.ActionHandler;

public class DialogConfirmClickListener implements View.OnClickListener {
    public final PkCountdownDialog dialog;

    public DialogConfirmClickListener(PkCountdownDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (dialog.listener != null) {
            Boolean checked = dialog.isAgreed();
            PkCountdownDialog.OnCountdownListener listener = dialog.listener;
            // Uses the same TableNames cast as the cancel path, so a listener of another type
            // throws ClassCastException.
            ActionHandler handler = ((net.pelrilix.TableNames)listener).actionHandler;
            // The cancel and countdown-expiry handlers set false here instead; agreed is copied
            // the same way in all three.
            handler.confirmed = true;
            handler.agreed = checked;
        }
        dialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
