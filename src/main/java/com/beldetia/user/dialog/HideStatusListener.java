/*
 * Handles the actions of an admin manage dialog for a UserHideStatusDialog. Close dismisses the
 * manage dialog, report opens a ConfirmDialog wired to a HideStatusPresenter, and hide posts a
 * request for the user and target ids. Switch and cancel events do nothing.
 */
package com.beldetia.user.dialog;

import androidx.media3.exoplayer.analytics.t_2;

import com.beldetia.user.admin.dialog.AdminManageDialog;

import app.click.CallbackDispatcher2;

import app.ads.query.ConfirmDialog;

import app.dialog20.HideStatusPresenter;

import app.common.CommonHelper;

public class HideStatusListener implements AdminManageDialog.ActionListener {
    public final UserHideStatusDialog dialog;

    public HideStatusListener(UserHideStatusDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSwitchChanged(boolean isChecked) {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onClose() {
        dialog.manageDialog.dismiss();
    }

    @Override
    public void onReportClick() {
        ConfirmDialog dialogView = new ConfirmDialog(dialog.context, 0, 5, true);
        dialogView.listener = new HideStatusPresenter(dialog);
        dialogView.show();
        ConfirmDialog.saveCounts(5, 0, 1);

    }

    @Override
    public void onHideClick() {
        final CommonHelper postRequest = CommonHelper.getInstance();
        // The action code is 2 when dialog.hidden is true and 1 otherwise; the reply goes to a
        // CallbackDispatcher2 bound to the dialog with code 11.
        postRequest.postRequest(dialog.userId, dialog.targetId, dialog.hidden ? 2 : 1, dialog.hideConfig.hideType, new CallbackDispatcher2(dialog, 11));

    }

    @Override
    public void onSuccess() {
        // A non-null listener must be a t_2, or the cast throws.
        if (dialog.listener != null) {
            ((t_2) dialog.listener).showReportDialog();
        }
        dialog.manageDialog.dismiss();
    }
}
