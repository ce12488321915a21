/*
 * Passes results with code 1 to MsgCollectListActivity's messageHandler as a what-2 message
 * carrying the payload; every other code is dropped.
 */
package app.group;

import android.os.Handler;

import app.chat8.MsgCollectListActivity;
import app.media2.ResultCallback;

public class ResultHandlerCallback implements ResultCallback {
    public final MsgCollectListActivity host;

    public ResultHandlerCallback(MsgCollectListActivity layoutRes) {
        this.host = layoutRes;
    }

    @Override
    public void onResult(int i10, Object obj) {
        if (i10 == 1) {
            Handler handler = this.host.messageHandler;
            // arg1 is left unset, so the handler sees only what 2 and obj.
            handler.sendMessage(handler.obtainMessage(2, obj));
        }
    }
}
