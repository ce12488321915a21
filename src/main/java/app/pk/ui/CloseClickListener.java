/*
 * Close-button handler for PkResultDialogFragment. When a listener is set, it tells the
 * HostHolder's host that the result was closed, dismisses the host's pkResultDialog, and then
 * reports the click for analytics.
 */
package app.pk.ui;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.live.callback2.HostHolder;

public class CloseClickListener implements View.OnClickListener {
    public final PkResultDialogFragment popup;

    public CloseClickListener(PkResultDialogFragment popup) {
        this.popup = popup;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // With no listener the click is tracked but nothing is closed.
        if (popup.listener != null) {
            PkResultDialogFragment.OnResultClickListener listener = popup.listener;
            // Assumes the listener is a HostHolder; any other type throws ClassCastException.
            HostHolder holder = (HostHolder) listener;
            holder.host.onPkResultClosed(true);
            holder.host.pkResultDialog.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
