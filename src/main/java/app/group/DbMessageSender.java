/*
 * Wraps an asynchronous result in a Message (what 1, arg1 the result code, obj the payload) and
 * sends it to the GroupSettingActivity handler for handling on its thread.
 */
package app.group;

import android.os.Message;

import app.chat8.GroupSettingActivity;
import app.media2.ResultCallback;

public class DbMessageSender implements ResultCallback {
    public final GroupSettingActivity db;

    public DbMessageSender(GroupSettingActivity activity) {
        this.db = activity;
    }

    @Override
    public void onResult(int result, Object data) {
        // Message.obtain takes a message from the shared pool instead of allocating a new one.
        Message msg = Message.obtain();
        msg.obj = data;
        msg.arg1 = result;
        msg.what = 1;
        db.handler.sendMessage(msg);
    }
}
