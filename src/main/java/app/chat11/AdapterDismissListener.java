/*
 * Clears ContactAdapter.dialogShowing when the menu dialog closes, so the next tap on an action
 * button can open a new menu.
 */
package app.chat11;

import android.content.DialogInterface;

public class AdapterDismissListener implements DialogInterface.OnDismissListener {
    public final ContactAdapter adapter;

    public AdapterDismissListener(ContactAdapter contactAdapter) {
        adapter = contactAdapter;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        adapter.dialogShowing = false;
    }
}
