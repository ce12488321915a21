/*
 * Sends an asynchronous result to the GroupTagActivity handler as message 202, with arg1 the
 * result code and obj the payload.
 */
package app.group;

import android.os.Message;

import app.chat8.GroupTagActivity;
import app.media2.ResultCallback;

public class DeMessageSender implements ResultCallback {
    public final GroupTagActivity owner;

    public DeMessageSender(GroupTagActivity activity) {
        this.owner = activity;
    }

    @Override
    public void onResult(int result, Object data) {
        // Results that arrive after the activity is marked destroyed are dropped instead of being
        // queued.
        if (owner.destroyed) {
            return;
        }
        // obtainMessage sets the handler as the message's target as well as its what value.
        Message msg = owner.handler.obtainMessage(202);
        msg.arg1 = result;
        msg.obj = data;
        owner.handler.sendMessage(msg);
    }
}
