package app.rendabex.dialog;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import rendabex.PkInviteDialog;

/**
 * The invite dialog's close view: in search mode it goes back to the invite list, else it closes the dialog.
 */
public class DialogConfirmClickListener implements View.OnClickListener {
    public final PkInviteDialog dialog;

    public DialogConfirmClickListener(PkInviteDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (dialog.mode == PkInviteDialog.MODE_SEARCH) {
            dialog.setMode(PkInviteDialog.MODE_NORMAL);
        } else {
            dialog.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
