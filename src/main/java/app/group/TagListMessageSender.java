package app.group;

import android.os.Message;

import app.chat8.GroupTagActivity;
import app.media2.ResultCallback;

/** Hands a tag list result to the GroupTagActivity's handler as message 202. */
public class TagListMessageSender implements ResultCallback {
    public final GroupTagActivity host;

    public TagListMessageSender(GroupTagActivity host) {
        this.host = host;
    }

    @Override
    public void onResult(int code, Object data) {
        Message message = Message.obtain();
        message.obj = data;
        message.what = 202;
        message.arg1 = code;
        this.host.handler.sendMessage(message);
    }
}
