/*
 * Listener for NorviLorDialog that closes the held dialog when onDismiss fires, while both
 * action callbacks only verify the reference.
 */
package com.galvatix.video.chat.presenter.norvilor;

import java.util.Objects;

/**
 * 周卡弹窗事件代理
 *
 */
public class NorviLorDialogEventHandler implements NorviLorDialog.NorviLorDialogListener {
    public final NorviLorDialog dialog;

    public NorviLorDialogEventHandler(NorviLorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPrimaryAction() {
        // Throws NullPointerException for a null dialog and has no other effect.
        NorviLorDialog dialog = this.dialog;
        String tag = NorviLorDialog.TAG;
        Objects.requireNonNull(dialog);
    }

    @Override
    public void onSecondaryAction(String type, int number) {
        // The type and number are not used; only the null check runs.
        NorviLorDialog dialog = this.dialog;
        String tag = NorviLorDialog.TAG;
        Objects.requireNonNull(dialog);
    }

    @Override
    public void onDismiss() {
        dialog.dismiss();
    }
}
