/*
 * When a button on the phone login screen's dialog is clicked, clears the owner's dialog3
 * reference so the finished dialog is not kept, then records the click. The dismiss listener
 * clears the same field.
 */
package app.login.listener;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.login.ui.PhoneLoginActivity;

public class DialogClearClickListener implements DialogInterface.OnClickListener {

    public final PhoneLoginActivity owner;

    public DialogClearClickListener(PhoneLoginActivity owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialog, int which) {
        owner.dialog3 = null;
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
