package com.beldetia.live.login.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;

import app.media2.ResultCallback;

/**
 * Shown when the account being logged in to is in the middle of being deleted: it shows the
 * server's tip (and the account, when one is given). Confirming hands 1 to onConfirm, which goes on
 * with the login; cancelling hands 0.
 */
public class DeleteAccountTipDialog {
    public final Activity activity;
    public ResultCallback onConfirm;
    public String message;
    public String account;
    public AlertDialog dialog;

    public DeleteAccountTipDialog(Activity activity) {
        this.activity = activity;
    }

    public String buildText() {
        String text = message == null ? "" : message;
        if (!TextUtils.isEmpty(account)) {
            text = TextUtils.isEmpty(text) ? account : text + "\n" + account;
        }
        return text;
    }

    public void showDialog() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dialog = new AlertDialog.Builder(activity)
                .setMessage(buildText())
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    if (onConfirm != null) {
                        onConfirm.onResult(1, null);
                    }
                })
                .setNegativeButton(android.R.string.cancel, (d, which) -> {
                    if (onConfirm != null) {
                        onConfirm.onResult(0, null);
                    }
                })
                .create();
        dialog.show();
    }
}
