package app.group;

import android.os.Message;

import app.chat8.GroupMembersActivity;
import app.media2.ResultCallback;

/** Hands a member page result to the GroupMembersActivity's handler as message 2. */
public class GroupDetailCallback implements ResultCallback {
    public final GroupMembersActivity host;

    public GroupDetailCallback(GroupMembersActivity host) {
        this.host = host;
    }

    @Override
    public void onResult(int code, Object data) {
        Message message = Message.obtain();
        message.obj = data;
        message.what = 2;
        message.arg1 = code;
        this.host.handler.sendMessage(message);
    }
}
