/*
 * Click listener for a Dialog2 that dismisses it and records the click with the analytics
 * auto-tracker. The action code given at construction selects a switch branch, but every branch
 * runs the same sequence: dismiss, then track.
 */
package app.dialog20;

import android.view.View;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import app.livechat.ChatFragment;
import app.livechat.LiveRoomFragment4;

public final class DialogDismissClickListener implements View.OnClickListener {
    public final int action;
    public final Dialog2 dialog;

    /**
     * The int argument becomes action, and the dialog is the one that every branch dismisses.
     */
    public DialogDismissClickListener(Dialog2 dialog, int i) {
        this.action = i;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                this.dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            case 1:
                this.dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            case 2:
                this.dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            case 3:
                this.dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            case 4:
                Dialog2 dialog = this.dialog;
                String str = ChatFragment.logTag;
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            // Any action outside 0 to 4, for example -1 or 7, lands here and still dismisses the
            // dialog before tracking the click.
            default:
                Dialog2 dialog2 = this.dialog;
                String str2 = LiveRoomFragment4.logTag;
                dialog2.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
        }
    }
}
