/*
 * Keeps the dialog and the submitted text, and posts each result to the dialog's main-looper
 * handler as a SubmitResultTask, so UI work runs on the main thread.
 */
package app.chatcall.guide;

import app.media2.ResultCallback;

public class FeedbackDialog2$SubmitCallback implements ResultCallback {
    public final FeedbackDialog2 owner;
    public final String text;

    public FeedbackDialog2$SubmitCallback(FeedbackDialog2 FeedbackDialog2, String text) {
        this.owner = FeedbackDialog2;
        this.text = text;
    }

    @Override
    public void onResult(int code, Object obj) {
        owner.mainHandler.post(new FeedbackDialog2$SubmitCallback$SubmitResultTask(this, code, obj));
    }
}
