/*
 * Click handler that only dismisses a CallGuideDialog and then records the click; unlike
 * DismissAfterActionClickListener it opens nothing.
 */
package app.chatcall.listeners;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.chatcall.guide.CallGuideDialog;

public class DismissDialogClickListener implements View.OnClickListener {
    public final CallGuideDialog dialog;

    public DismissDialogClickListener(CallGuideDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        dialog.dismiss();
        // Tracking comes last, so it is skipped if dismiss throws.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
