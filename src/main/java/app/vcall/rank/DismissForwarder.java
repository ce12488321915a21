/*
 * Relays the dialog's dismissal, whatever caused it, to the rank dialog's listener. It reads the
 * listener field at dismiss time and skips the call when that field is null.
 */
package app.vcall.rank;

import android.content.DialogInterface;

public class DismissForwarder implements DialogInterface.OnDismissListener {
    public final VCallRankDialog rankDialog;

    public DismissForwarder(VCallRankDialog rankDialog) {
        this.rankDialog = rankDialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        VCallRankDialog.ActionListener listener = this.rankDialog.listener;
        if (listener != null) {
            listener.onDismiss();
        }
    }
}
