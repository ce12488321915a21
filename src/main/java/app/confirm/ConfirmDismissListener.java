/*
 * Confirm-dialog listener built from a DialogHolder. A positive click dismisses the confirm
 * dialog, then the held VipDialog, then calls UpgradeStatusActivity.requestStatus for the held
 * activity. Negative clicks are ignored here.
 */
package app.confirm;

import android.app.Dialog;

import app.live.widget.ConfirmDialog;
import app.playback.UpgradeStatusActivity;

import org.jetbrains.annotations.NotNull;

public class ConfirmDismissListener implements ConfirmDialog.CallStateListener {

    public final DialogHolder holder;

    public ConfirmDismissListener(DialogHolder paramDialogHolder) {
        holder = paramDialogHolder;
    }

    @Override
    public void onNegativeClick(@NotNull Dialog paramDialog) {
    }

    @Override
    public void onPositiveClick(@NotNull Dialog paramDialog) {
        paramDialog.dismiss();
        this.holder.dialog.dismiss();
        UpgradeStatusActivity.requestStatus(this.holder.activity);
    }
}
