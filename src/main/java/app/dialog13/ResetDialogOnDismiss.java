/*
 * Dismiss listener that nulls WebViewDialog's alertDialog field, letting a later cancel tap create
 * a new alert.
 */
package app.dialog13;

import android.content.DialogInterface;

public class ResetDialogOnDismiss implements DialogInterface.OnDismissListener {
    public final WebViewDialog dialog;

    public ResetDialogOnDismiss(WebViewDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.dialog.alertDialog = null;
    }
}
