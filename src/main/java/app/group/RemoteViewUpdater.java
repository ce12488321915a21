/*
 * Posts each result to GroupDetailActivity's uiHandler as a what-1 message, with the result code
 * in arg1 and the payload in obj, so handling moves onto that handler's thread.
 */
package app.group;

import android.os.Message;

import app.chat8.GroupDetailActivity;
import app.media2.ResultCallback;

public class RemoteViewUpdater implements ResultCallback {
    public final GroupDetailActivity host;

    public RemoteViewUpdater(GroupDetailActivity layoutRes) {
        this.host = layoutRes;
    }

    @Override
    public void onResult(int i10, Object obj) {
        Message obtain = Message.obtain();
        obtain.obj = obj;
        obtain.what = 1;
        obtain.arg1 = i10;
        this.host.uiHandler.sendMessage(obtain);
    }
}
