/*
 * Closes the given dialog when the view is clicked, taking no other action, and then reports the
 * click to the Sensors Data auto-track helper.
 */
package app.live.ui3;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.dialog9.SafeDialog;
import app.main.AccountSettingsActivity;

public class DismissClickListener implements View.OnClickListener {
    public final AccountSettingsActivity owner;
    public final SafeDialog dialog;

    public DismissClickListener(AccountSettingsActivity owner, SafeDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        dialog.dismiss();
        // Tracking runs after the dismiss, so the click is reported even though the dialog is
        // already closed.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
