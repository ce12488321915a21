/*
 * Posts a result callback to the fragment's handler as message 103. The result code goes in arg1
 * and the data in obj, for handling on the handler's thread.
 */
package zalbero;

import android.os.Message;

import app.media2.ResultCallback;

import com.beldetia.user.fra.GroupFra;

public class GroupMessageSender implements ResultCallback {
    public final GroupFra fragment;

    public GroupMessageSender(GroupFra fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int code, Object data) {
        Message msg = this.fragment.handler.obtainMessage();
        msg.what = 103;
        msg.arg1 = code;
        msg.obj = data;
        this.fragment.handler.sendMessage(msg);
    }
}
