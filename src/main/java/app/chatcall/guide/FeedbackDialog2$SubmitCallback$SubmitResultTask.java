/*
 * Applies a feedback submission result on the main thread. It first clears the owner's submitting
 * flag so the submit button works again. On success it copies the submitted text into the
 * CallInfoDialog reached through the choice callback, then dismisses the feedback dialog. On
 * failure the dialog stays open. An Integer payload picks one of two messages, and any other
 * payload shows nothing.
 */
package app.chatcall.guide;

import com.plusme.live.R;

public class FeedbackDialog2$SubmitCallback$SubmitResultTask implements Runnable {
    public final FeedbackDialog2$SubmitCallback callback;
    public final int code;
    public final Object data;

    public FeedbackDialog2$SubmitCallback$SubmitResultTask(FeedbackDialog2$SubmitCallback callback, int code, Object data) {
        this.callback = callback;
        this.code = code;
        this.data = data;
    }

    @Override
    public void run() {

        FeedbackDialog2 owner = this.callback.owner;
        // The flag is cleared before branching, so either outcome allows a new submission.
        owner.submitting = false;
        // Code 1 alone is not enough: with null requestData the result takes the failure branch.
        if (code == 1 && owner.requestData != null) {
            FeedbackDialog2.ChoiceCallback choiceCallback1 = owner.choiceCallback;
            if (choiceCallback1 != null) {
                String text = this.callback.text;

                // Requires choiceCallback to be a CallInfoDialog$EditCallback, because it is cast
                // here without a check.
                CallInfoDialog$EditCallback editCallback = (CallInfoDialog$EditCallback) choiceCallback1;
                // Index 1 updates url and topLabel, and index 2 updates name and bottomLabel. Any
                // other index changes nothing, but the dialog is still dismissed.
                if (editCallback.index == 1) {
                    CallInfoDialog infoDialog = editCallback.outer;
                    infoDialog.profileInfo.url = text;
                    infoDialog.topLabel.setAppText(text);
                } else {
                    if (editCallback.index == 2) {
                        CallInfoDialog infoDialog = editCallback.outer;
                        infoDialog.profileInfo.name = text;
                        infoDialog.bottomLabel.setAppText(text);
                    }
                }
            }
            owner.dismiss();
        } else {
            if (this.data instanceof Integer) {
                int intValue = (Integer) data;
                // 40863 selects string ezm, and any other Integer code selects iqn.
                if (intValue == 40863) {
                    androidx.appcompat.view.menu.a_2.x(R.string.ezm, owner.context, 0);
                } else {
                    androidx.appcompat.view.menu.a_2.x(R.string.iqn, owner.context, 0);
                }
            }
        }
    }
}
