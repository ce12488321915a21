/*
 * Handles a click on a ConfirmDialog view by reading and changing the dialog's shared fields
 * listener, mode, vip, callback, limit and titleView. A set listener overrides every mode: it gets
 * onOpen and the dialog closes. Otherwise the mode decides between submitting, moving mode 1 to
 * mode 3 with a new title, or closing through the callback. Every path ends with the analytics
 * click report.
 */
package app.ads.query;

import android.view.View;

import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ActionClickListener implements View.OnClickListener {
    public final ConfirmDialog owner;

    public ActionClickListener(ConfirmDialog confirmDialog) {
        this.owner = confirmDialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (this.owner.listener != null) {
            this.owner.listener.onOpen();
            this.owner.dismiss();
        } else {
            ConfirmDialog confirmDialog = this.owner;
            if (confirmDialog.mode == 0) {
                ConfirmDialog.submit(confirmDialog);
            } else if (this.owner.mode == 1) {
                // Mode 1 moves to mode 3 instead of closing, so a second click on the same view
                // falls through to submit unless vip is set.
                this.owner.mode = 3;
                this.owner.titleView.setText(R.string.ast);
                ConfirmDialog.saveCounts(6, 0, 1);
            } else if (this.owner.mode == 2 || this.owner.vip) {
                CloseCallback closeCallback = this.owner.callback;
                // With no callback this branch neither records counts nor dismisses, so the dialog
                // stays open.
                if (closeCallback != null) {
                    closeCallback.onClose();
                    if (this.owner.mode == 2) {
                        ConfirmDialog.saveCounts(this.owner.limit, 1, 2);
                    }
                    this.owner.dismiss();
                }
            } else {
                ConfirmDialog.submit(this.owner);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
