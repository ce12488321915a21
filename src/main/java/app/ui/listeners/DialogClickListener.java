/*
 * A click shows a SimpleConfirmDialog over the LiveRecordActivity. The dialog has no title bar,
 * and a touch outside it cancels it.
 */
package app.ui.listeners;

import android.view.View;
import android.view.Window;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.activity.LiveRecordActivity;

import app.dialog20.SimpleConfirmDialog;

public class DialogClickListener implements View.OnClickListener {
    public final LiveRecordActivity host;

    public DialogClickListener(LiveRecordActivity host) {
        this.host = host;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {

        SimpleConfirmDialog dlg = new SimpleConfirmDialog(host);
        dlg.setCanceledOnTouchOutside(true);
        // Must come before show, because a window feature cannot be requested after the dialog's
        // content is added.
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlg.show();
        // Tracking runs after the dialog is shown.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
