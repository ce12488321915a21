/*
 * Turns the dismissal of any dialog it is attached to into a back press on the owning
 * VerifyPhotoActivity, so closing the dialog also leaves that screen.
 */
package app.verify;

import android.content.DialogInterface;

public class BackOnDismissListener implements DialogInterface.OnDismissListener {

    public final VerifyPhotoActivity owner;

    public BackOnDismissListener(VerifyPhotoActivity activity) {
        this.owner = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.onBackPressed();
    }
}
