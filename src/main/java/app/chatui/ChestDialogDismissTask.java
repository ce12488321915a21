/*
 * Runnable that stores a bonus result on a chest dialog and then dismisses it, so both steps
 * happen together on whichever thread runs it.
 */
package app.chatui;

import app.dialogs.BonusRequest;

import com.galvatix.video.chat.ChestDialog;

public class ChestDialogDismissTask implements Runnable {

    public final ChestDialog dialog;
    public final BonusRequest.BonusResult result;

    public ChestDialogDismissTask(ChestDialog dialog, BonusRequest.BonusResult result) {
        this.dialog = dialog;
        this.result = result;
    }

    @Override
    public void run() {
        // The result is set before dismiss() so it is already in place when dismissal begins.
        dialog.bonusResult = result;
        dialog.dismiss();
    }
}
