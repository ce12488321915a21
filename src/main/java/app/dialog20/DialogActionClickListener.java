/*
 * Click listener for a Dialog2 whose constructor int picks a switch branch. Every branch dismisses
 * the dialog and records the click with analytics. Action 1 also sends a stats report before the
 * dismiss.
 */
package app.dialog20;

import android.view.View;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import app.util.StatsReporter;

import com.galvatix.video.chat.drarelia.NewUpDrareLiaDialog;

public final class DialogActionClickListener implements View.OnClickListener {
    public final int action;
    public final Dialog2 dialog;

    public DialogActionClickListener(Dialog2 dialog2, int i) {
        this.action = i;
        this.dialog = dialog2;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                this.dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            case 1: {
                Dialog2 dialog = this.dialog;
                // Only action 1 calls StatsReporter.report, passing 1908 and an empty string, and
                // the call happens before the dialog is dismissed.
                StatsReporter.report(1908, "");
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            case 2: {
                Dialog2 dialog = this.dialog;
                String str = NewUpDrareLiaDialog.TAG_STATUS_LOW;
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // Values other than 0, 1 and 2 fall here and behave exactly like action 0.
            default:
                this.dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
        }
    }
}
