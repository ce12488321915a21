/*
 * Forwards results to GroupEditActivity2's handler the same way as ForwardWhat2Callback, but with
 * what 3, so the handler can tell the two kinds of result apart.
 */
package app.group;

import android.os.Message;

import app.chat8.GroupEditActivity2;
import app.media2.ResultCallback;

public class ForwardWhat3Callback implements ResultCallback {
    public final GroupEditActivity2 host;

    public ForwardWhat3Callback(GroupEditActivity2 layoutRes) {
        this.host = layoutRes;
    }

    @Override
    public void onResult(int i10, Object obj) {
        Message obtain = Message.obtain();
        obtain.obj = obj;
        // arg1 keeps the raw result code; only what differs from ForwardWhat2Callback.
        obtain.what = 3;
        obtain.arg1 = i10;
        this.host.handler.sendMessage(obtain);
    }
}
