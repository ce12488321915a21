/*
 * Clears the dialog reference held by a BadgePresenter when that dialog is dismissed.
 * DialogOpenClickListener attaches it right after showing the dialog.
 */
package app.dialog.launcher;

import android.content.DialogInterface;

import app.live.badge.BadgePresenter;

public class DialogDismissListener implements DialogInterface.OnDismissListener {

    public final BadgePresenter dialogHost;

    public DialogDismissListener(BadgePresenter dialogHost) {
        this.dialogHost = dialogHost;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.dialogHost.dialog = null;
    }

}
