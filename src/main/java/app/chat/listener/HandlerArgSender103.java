/*
 * Result callback that hands each result to the FamilyListActivity handler as message 103, with
 * the error code in arg1 and the data in obj. The activity then processes it on the handler's
 * thread.
 */
package app.chat.listener;

import android.os.Message;

import app.media2.ResultCallback;
import app.ui13.FamilyListActivity;

public class HandlerArgSender103 implements ResultCallback {

    public final FamilyListActivity activity;

    public HandlerArgSender103(FamilyListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int error, Object data) {
        Message msg = activity.handler.obtainMessage();
        msg.what = 103;
        msg.arg1 = error;
        msg.obj = data;
        activity.handler.sendMessage(msg);
    }
}
