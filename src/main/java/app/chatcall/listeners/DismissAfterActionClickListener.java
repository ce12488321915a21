/*
 * Click handler for a CallGuideDialog that opens ChatCallActivity2 from the dialog's context,
 * dismisses the dialog and records the click with the analytics auto-track helper.
 */
package app.chatcall.listeners;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.chatcall.ChatCallActivity2;
import app.chatcall.guide.CallGuideDialog;

public class DismissAfterActionClickListener implements View.OnClickListener {
    public final CallGuideDialog dialog;

    public DismissAfterActionClickListener(CallGuideDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The activity is started first, so the dialog is closed only after the launch call
        // returns.
        ChatCallActivity2.start(dialog.context);
        dialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
