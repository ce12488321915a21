/*
 * When a button on the phone bind screen's dialog is clicked, clears the owner's dialog field so
 * the used dialog is released, then records the click. The dismiss listener clears the same field.
 */
package app.login.listener;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.login.ui.SnsPhoneBindActivity;

public class DialogCancelClickListener implements DialogInterface.OnClickListener {

    public final SnsPhoneBindActivity owner;

    public DialogCancelClickListener(SnsPhoneBindActivity owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialog, int which) {
        owner.dialog = null;
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
