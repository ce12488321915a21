/*
 * Turns the outcome of a bonus request into a dismissal of the chest dialog. The dismissal is
 * posted to the dialog's handler rather than run on the thread that delivers the result.
 */
package app.chatui;

import app.dialogs.BonusRequest;
import app.media2.ResultCallback;

import com.galvatix.video.chat.ChestDialog;

public class ChestDialogResultCallback implements ResultCallback {

    public final ChestDialog dialog;

    public ChestDialogResultCallback(ChestDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(int code, Object data) {
        // Starts from an empty result. Only a code of 1 with a BonusResult payload replaces it, so
        // failures and wrong payload types still dismiss the dialog, with a blank result.
        BonusRequest.BonusResult s = new BonusRequest.BonusResult();
        if (code == 1 && data instanceof BonusRequest.BonusResult) {
            s = (BonusRequest.BonusResult) data;
        }
        BonusRequest.BonusResult finalS = s;
        dialog.handler.post(new ChestDialogDismissTask(dialog, finalS));
    }
}
