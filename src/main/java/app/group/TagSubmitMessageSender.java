package app.group;

import android.os.Message;

import app.chat8.GroupTagActivity;
import app.media2.ResultCallback;

/** Hands a tag submit result to the GroupTagActivity's handler as message 201. */
public class TagSubmitMessageSender implements ResultCallback {
    public final GroupTagActivity host;

    public TagSubmitMessageSender(GroupTagActivity host) {
        this.host = host;
    }

    @Override
    public void onResult(int code, Object data) {
        Message message = Message.obtain();
        message.obj = data;
        message.what = 201;
        message.arg1 = code;
        this.host.handler.sendMessage(message);
    }
}
