/*
 * Click handler for a permission dialog button. It dismisses the dialog, finishes the hosting
 * activity when finishActivity is set, notifies the optional listener through onSettingsClicked,
 * and reports the click to the analytics helper. Unlike the cancel and retry handlers, it opens no
 * settings screen itself.
 */
package app.dialog6;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class FinishClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final Activity activity;
    public final boolean finishActivity;
    public final PermissionHelper.PermissionDialogListener listener;

    public FinishClickListener(Dialog dialog, boolean finishActivity, Activity activity,
                               PermissionHelper.PermissionDialogListener listener) {
        this.dialog = dialog;
        this.finishActivity = finishActivity;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        dialog.dismiss();
        // When finishActivity is false the activity stays open and only the dialog closes.
        if (finishActivity) {
            activity.finish();
        }
        // The listener still runs after finish(), because finish() only schedules the activity's
        // teardown and this click handler carries on.
        if (listener != null) {
            listener.onSettingsClicked();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
