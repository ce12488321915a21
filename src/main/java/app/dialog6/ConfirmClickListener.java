/*
 * Click handler for a permission dialog's retry button. It dismisses the dialog, opens the app
 * details settings screen for a result under requestCode, notifies the optional listener through
 * onRetryClicked, and then reports the click to the analytics helper.
 */
package app.dialog6;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ConfirmClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final Activity activity;
    public final int requestCode;
    public final PermissionHelper.PermissionDialogListener listener;

    public ConfirmClickListener(Dialog dialog, Activity activity, int requestCode,
                                PermissionHelper.PermissionDialogListener listener) {
        this.dialog = dialog;
        this.activity = activity;
        this.requestCode = requestCode;
        this.listener = listener;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        dialog.dismiss();
        // The settings screen's result comes back to activity tagged with this requestCode, so the
        // caller can tell this return apart from others.
        PermissionHelper.openAppDetailsSettingsForResult(activity, requestCode);
        if (listener != null) {
            listener.onRetryClicked();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
