/*
 * On any dismissal of the phone login screen's dialog, clears dialog3, which also covers
 * dismissals that don't come from a button click.
 */
package app.login.listener;

import android.content.DialogInterface;

import app.login.ui.PhoneLoginActivity;

public class DialogDismissListener implements DialogInterface.OnDismissListener {

    public final PhoneLoginActivity owner;

    public DialogDismissListener(PhoneLoginActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.dialog3 = null;
    }
}
