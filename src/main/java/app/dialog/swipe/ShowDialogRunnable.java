/*
 * Deferred PopupDialog task selected by action. Code 0 dismisses the dialog with code 1. Any other
 * value recomputes the screen insets for the dialog's activity and applies them to the dialog's
 * window.
 */
package app.dialog.swipe;

import android.app.Activity;

import com.lorbenix.lmdialogcomponent.PopupDialog;

import window.ScreenInsets;

public final class ShowDialogRunnable implements Runnable {
    public final int action;
    public final PopupDialog dialog;

    public ShowDialogRunnable(PopupDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                this.dialog.dismissInternal(1);
                return;
            default:
                {
                    PopupDialog dialog = this.dialog;
                    ScreenInsets.InsetsStore store = ScreenInsets.InsetsStore.SharedHolder.INSTANCE;
                    // Clears the shared store's current entry before building fresh insets.
                    // dialog.context must be an Activity, or the cast throws.
                    store.current = null;
                    ScreenInsets insets = ScreenInsets.createForActivity((Activity) dialog.context);
                    // A valid result is pushed only to a store that is not enabled, and it is
                    // marked invalid first.
                    if (!store.enabled && insets.valid) {
                        insets.valid = false;
                        store.update(insets);
                    }
                    dialog.windowImpl.setInsets(insets);
                    return;
                }
        }
    }
}
