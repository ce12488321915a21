/*
 * Handles a second ConfirmDialog click, using the same shared fields as ActionClickListener. In
 * modes 1 to 3 it closes through the callback and records counts with a third argument of 3.
 * Otherwise it records counts only for non-vip mode 0, asks any listener to refresh and dismisses.
 */
package app.ads.query;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class StateClickListener implements View.OnClickListener {
    public final ConfirmDialog owner;

    public StateClickListener(ConfirmDialog confirmDialog) {
        this.owner = confirmDialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        ConfirmDialog confirmDialog = this.owner;
        if (confirmDialog.mode == 1 || confirmDialog.mode == 2 || confirmDialog.mode == 3) {
            CloseCallback closeCallback = this.owner.callback;
            if (closeCallback != null) {
                closeCallback.onClose();
                this.owner.dismiss();
            }
            // Runs even with no callback set, in which case the dialog stays open. Mode 3 records
            // 6 instead of limit, and only mode 2 sets the second argument to 1.
            ConfirmDialog.saveCounts(this.owner.mode == 3 ? 6 : this.owner.limit, this.owner.mode == 2 ? 1 : 0, 3);
        } else {
            ConfirmDialog confirmDialog2 = this.owner;
            if (confirmDialog2.mode == 0 && !confirmDialog2.vip) {
                ConfirmDialog.saveCounts(this.owner.limit, 0, 3);
            }
            if (this.owner.listener != null) {
                this.owner.listener.onRefresh();
            }
            this.owner.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
