package com.app.activedialog;

import app.dialog.node.DialogLayoutView;

/**
 * Links a dialog's layout view back to the dialog, whose jump handler takes the node taps.
 */
public class ActiveDialogNodeListener implements DialogLayoutView.DialogListener {
    public final ActiveDialog dialog;

    public ActiveDialogNodeListener(ActiveDialog dialog) {
        this.dialog = dialog;
    }
}
