/*
 * Sets host.securityDialog to null when the dialog is dismissed by any means, matching what
 * DialogClickListener does on a button press.
 */
package app.poster.edit;

import android.content.DialogInterface;

import app.room.callbacks.ProfileEditActivity;

public class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final ProfileEditActivity host;

    public DialogDismissListener(ProfileEditActivity host) {
        this.host = host;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.host.securityDialog = null;
    }
}
