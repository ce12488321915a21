/*
 * Sets host.securityDialog to null when any dialog button is pressed and reports the press to the
 * analytics helper. DialogDismissListener does the same on dismiss, so either path leaves the
 * field cleared.
 */
package app.poster.edit;

import android.content.DialogInterface;

import app.room.callbacks.ProfileEditActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DialogClickListener implements DialogInterface.OnClickListener {
    public final ProfileEditActivity host;

    public DialogClickListener(ProfileEditActivity host) {
        this.host = host;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialog, int which) {
        this.host.securityDialog = null;
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
