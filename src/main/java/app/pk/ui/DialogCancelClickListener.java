/*
 * Cancel-button handler for PkCountdownDialog: it marks the listener's ActionHandler as not
 * confirmed, copies the dialog's agreement flag into it, and then dismisses the dialog.
 */
package app.pk.ui;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import net.pelrilix.ActionHandler;

public class DialogCancelClickListener implements View.OnClickListener {
    public final PkCountdownDialog dialog;

    public DialogCancelClickListener(PkCountdownDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (dialog.listener != null) {
            Boolean checked = dialog.isAgreed();
            PkCountdownDialog.OnCountdownListener listener = dialog.listener;
            // Assumes the listener is a TableNames; a listener of any other type throws
            // ClassCastException here.
            ActionHandler handler = ((net.pelrilix.TableNames)listener).actionHandler;
            handler.confirmed = false;
            handler.agreed = checked;
        }
        // Dismissal runs even when no listener is set, so the dialog always closes on this tap.
        dialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
