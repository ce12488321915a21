/*
 * Handles a click on the confirm dialog. Modes 1 to 3 notify the close callback and record counts,
 * and mode 0 records counts when vip is off. The dialog is then dismissed, its refresh listener
 * runs, and the click is reported to the Sensors Data tracker.
 */
package app.ads.query;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ActionClickListener2 implements View.OnClickListener {

    public final ConfirmDialog panel;

    public ActionClickListener2(ConfirmDialog confirmDialog) {
        this.panel = confirmDialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int i = panel.mode;
        if (i == 1 || i == 2 || i == 3) {
            if (panel.callback != null) {
                panel.callback.onClose();
            }
            // Mode 3 records 6 in place of the dialog's limit, and only mode 2 passes 1 as the
            // second argument; e.g. mode 2 with limit 4 calls saveCounts(4, 1, 3).
            ConfirmDialog.saveCounts(
                    panel.mode == 3 ?
                            6
                            :
                            panel.limit
                    , panel.mode == 2 ?
                            1
                            :
                            0
                    , 3);
        }
        if (panel.mode == 0 && !panel.vip) {
            ConfirmDialog.saveCounts(panel.limit, 0, 3);
        }
        panel.dismiss();
        LifecycleCallback refresh = panel.listener;
        if (refresh != null) {
            refresh.onRefresh();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
