/*
 * On any dismissal of the phone bind screen's dialog, clears the owner's dialog field, which also
 * covers dismissals without a button click.
 */
package app.login.listener;

import android.content.DialogInterface;

import app.login.ui.SnsPhoneBindActivity;

public class DialogCancelDismissListener implements DialogInterface.OnDismissListener {

    public final SnsPhoneBindActivity owner;

    public DialogCancelDismissListener(SnsPhoneBindActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.dialog = null;
    }
}
