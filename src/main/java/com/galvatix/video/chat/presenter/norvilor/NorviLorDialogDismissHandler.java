/*
 * NorviLorDialog listener that dismisses the held dialog on onDismiss; the primary and secondary
 * actions only check the dialog reference.
 */
package com.galvatix.video.chat.presenter.norvilor;

import java.util.Objects;

/**
 * 周卡弹窗事件代理
 *
 */
public class NorviLorDialogDismissHandler implements NorviLorDialog.NorviLorDialogListener {
    public final NorviLorDialog dialog;

    public NorviLorDialogDismissHandler(NorviLorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPrimaryAction() {
        // Throws NullPointerException when built with a null dialog and otherwise changes nothing.
        NorviLorDialog dialog = this.dialog;
        String tag = NorviLorDialog.TAG;
        Objects.requireNonNull(dialog);
    }

    @Override
    public void onSecondaryAction(String type, int number) {
        // Same check as the primary action, and the type and number arguments are not read.
        NorviLorDialog dialog = this.dialog;
        String tag = NorviLorDialog.TAG;
        Objects.requireNonNull(dialog);
    }

    @Override
    public void onDismiss() {
        dialog.dismiss();
    }
}
