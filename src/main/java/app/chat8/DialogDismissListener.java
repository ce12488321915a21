/*
 * Clears the host's securityHelper whenever the dialog is dismissed by any route, including back
 * press or tapping outside.
 */
package app.chat8;

import android.content.DialogInterface;

public class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final GroupDetailActivity.ItemHandler owner;

    public DialogDismissListener(final GroupDetailActivity.ItemHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(final DialogInterface dialogInterface) {
        owner.activity.securityHelper = null;
    }
}
