/*
 * Posts a result callback to the fragment's handler as message 101. arg1 holds the result code and
 * obj holds the data, both taken unchanged from onResult.
 */
package zalbero;

import android.os.Message;

import app.media2.ResultCallback;

import com.beldetia.user.fra.GroupFra;

public class GroupRefreshSender implements ResultCallback {
    public final GroupFra fragment;

    public GroupRefreshSender(GroupFra fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int code, Object data) {
        Message msg = this.fragment.handler.obtainMessage();
        msg.what = 101;
        msg.arg1 = code;
        msg.obj = data;
        this.fragment.handler.sendMessage(msg);
    }
}
