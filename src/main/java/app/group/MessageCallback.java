/*
 * Forwards a result to the group detail screen's UI handler as a message with what 3, the result
 * code in arg1 and the data in obj. It is then handled on that handler's thread.
 */
package app.group;

import android.os.Message;

import app.chat8.GroupDetailActivity;
import app.media2.ResultCallback;

public class MessageCallback implements ResultCallback {
    public final GroupDetailActivity owner;

    public MessageCallback(GroupDetailActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int code, Object data) {
        Message message = Message.obtain();
        message.obj = data;
        message.what = 3;
        message.arg1 = code;
        owner.uiHandler.sendMessage(message);
    }
}
