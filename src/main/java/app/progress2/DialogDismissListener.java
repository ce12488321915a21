/*
 * Cancel listener that clears ProgressDialog2.dialog, so the host no longer holds the cancelled
 * Dialog2.
 */
package app.progress2;

import com.lorbenix.lmdialogcomponent.Dialog2;

public class DialogDismissListener implements Dialog2.OnCancelListener {

    public final ProgressDialog2 host;

    public DialogDismissListener(ProgressDialog2 paramProgressDialog2) {
        host = paramProgressDialog2;
    }

    @Override
    public void onCancel(Dialog2 paramDialog2) {
        host.dialog = null;
    }
}
