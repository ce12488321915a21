/*
 * Clears the host's securityHelper whenever the dialog is dismissed by any route, including back
 * press or tapping outside.
 */
package app.chat8;

import android.content.DialogInterface;

public class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final ActionHolder owner;

    public DialogDismissListener(final ActionHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(final DialogInterface dialogInterface) {
        owner.host.securityHelper = null;
    }
}
