package com.lorbenix.lmdialogcomponent;

/**
 * Shared dismisser of the dialog manager: while enabled, dialogs that the manager closes in bulk
 * are closed through it with the reason the manager gives (1 cancel, 2 back, else a plain
 * dismiss), so each dialog's matching callbacks run.
 */
public final class DialogController {

    public static final class Holder {
        public static final DialogController INSTANCE = new DialogController();
    }

    public volatile boolean enabled;

    public void dismissWithReason(Dialog2 dialog, int reason) {
        if (dialog instanceof PopupDialog) {
            ((PopupDialog) dialog).dismissInternal(reason);
        } else if (reason == 1) {
            dialog.cancel();
        } else {
            dialog.dismiss();
        }
    }
}
