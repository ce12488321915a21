package app.group;

import android.os.Message;

import app.chat8.GroupDetailActivity;
import app.media2.ResultCallback;

/** Hands a group detail result to the GroupDetailActivity's handler as message 1. */
public class ForwardWhat1Callback implements ResultCallback {
    public final GroupDetailActivity host;

    public ForwardWhat1Callback(GroupDetailActivity host) {
        this.host = host;
    }

    @Override
    public void onResult(int code, Object data) {
        Message message = Message.obtain();
        message.obj = data;
        message.what = 1;
        message.arg1 = code;
        this.host.uiHandler.sendMessage(message);
    }
}
