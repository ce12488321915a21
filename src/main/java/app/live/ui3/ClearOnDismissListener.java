/*
 * Clears the owning MainActivity's accountHelper field when the dialog closes, so the activity no
 * longer references it.
 */
package app.live.ui3;

import android.content.DialogInterface;

import app.main.MainActivity;

public class ClearOnDismissListener implements DialogInterface.OnDismissListener {
    public final MainActivity owner;

    public ClearOnDismissListener(MainActivity mainActivity) {
        this.owner = mainActivity;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public void onDismiss(DialogInterface dialogInterface) {
        this.owner.accountHelper = null;
    }
}
