/*
 * Forwards a result callback to the fragment's handler as message 1, with the result code in arg1
 * and the data in obj, so it is handled on the handler's thread.
 */
package zalbero;

import android.os.Message;

import app.media2.ResultCallback;

import com.beldetia.user.fra.FollowFra;

public class FollowMessageSender implements ResultCallback {
    public final FollowFra fragment;

    public FollowMessageSender(FollowFra fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int code, Object data) {
        Message msg = this.fragment.handler.obtainMessage();
        msg.what = 1;
        msg.arg1 = code;
        msg.obj = data;
        this.fragment.handler.sendMessage(msg);
    }
}
