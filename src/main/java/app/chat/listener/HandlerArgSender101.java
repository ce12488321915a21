/*
 * Result callback that hands each result to the FamilyListActivity handler as message 101, with
 * the error code in arg1 and the data in obj. The activity then processes it on the handler's
 * thread.
 */
package app.chat.listener;

import android.os.Message;

import app.media2.ResultCallback;
import app.ui13.FamilyListActivity;

public class HandlerArgSender101 implements ResultCallback {

    public final FamilyListActivity activity;

    public HandlerArgSender101(FamilyListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int error, Object data) {
        Message msg = activity.handler.obtainMessage();
        msg.what = 101;
        msg.arg1 = error;
        msg.obj = data;
        activity.handler.sendMessage(msg);
    }
}
