/*
 * Click handler that dismisses a CallInviteDialog and then passes the clicked view to the
 * analytics auto-track helper.
 */
package app.chatcall.listeners;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.chatcall.guide.CallInviteDialog;

public class CloseDialogClickListener implements View.OnClickListener {
    public final CallInviteDialog dialog;

    public CloseDialogClickListener(CallInviteDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        dialog.dismiss();
        // The click is recorded only after dismiss returns, so an exception thrown by dismiss
        // would skip it.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
