/*
 * Sends an asynchronous result to the GroupTagActivity handler as message 201, with arg1 the
 * result code and obj the payload.
 */
package app.group;

import android.os.Message;

import app.chat8.GroupTagActivity;
import app.media2.ResultCallback;

public class DeMessageSenderAlt implements ResultCallback {
    public final GroupTagActivity owner;

    public DeMessageSenderAlt(GroupTagActivity activity) {
        this.owner = activity;
    }

    @Override
    public void onResult(int result, Object data) {
        // Results that arrive after the activity is marked destroyed are dropped instead of being
        // queued.
        if (owner.destroyed) {
            return;
        }
        // 201 tells this result apart from the 202 results that DeMessageSender sends to the same
        // handler.
        Message msg = owner.handler.obtainMessage(201);
        msg.arg1 = result;
        msg.obj = data;
        owner.handler.sendMessage(msg);
    }
}
