/*
 * Dismiss listener that sets the settings activity's pageHelper2 field to null, so later code sees
 * no helper instead of a dismissed one.
 */
package app.listeners2;

import android.content.DialogInterface;

import app.ui8.SettingsActivity;

public class DialogDismissListener implements DialogInterface.OnDismissListener{

    public final SettingsActivity owner;

    public DialogDismissListener(SettingsActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.pageHelper2 = null;
    }
}
