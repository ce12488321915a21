/*
 * Handles a dialog button click by passing the dialog and the button or item index to the Sensors
 * Data auto-track helper. It does nothing else with the AccountSettingsActivity it holds.
 */
package app.live.ui3;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.main.AccountSettingsActivity;

public class DialogClickListener implements DialogInterface.OnClickListener {
    public final AccountSettingsActivity owner;

    public DialogClickListener(AccountSettingsActivity accountSettingsActivity) {
        this.owner = accountSettingsActivity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialogInterface, int i) {
        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
    }
}
