/*
 * Wraps an asynchronous result in a Message and sends it to the GroupMembersActivity handler, so
 * the result is handled on that handler's thread rather than on the caller's.
 */
package app.group;

import android.os.Message;

import app.chat8.GroupMembersActivity;
import app.media2.ResultCallback;

public class CqMessageSender implements ResultCallback {
    public final GroupMembersActivity owner;

    public CqMessageSender(GroupMembersActivity activity) {
        this.owner = activity;
    }

    @Override
    public void onResult(int result, Object data) {
        Message msg = Message.obtain();
        // what 1 is how that handler recognises this result; arg1 carries the result code and obj
        // the payload.
        msg.what = 1;
        msg.obj = data;
        msg.arg1 = result;
        owner.handler.sendMessage(msg);
    }
}
