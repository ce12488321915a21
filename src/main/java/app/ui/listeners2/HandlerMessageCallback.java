/*
 * Forwards an asynchronous result to the activity's handler as message 801, with the result in
 * arg1 and the payload in obj, so it is processed on the handler's thread.
 */
package app.ui.listeners2;

import android.os.Message;

import app.home2.ProgressRewardActivity;
import app.media2.ResultCallback;

public class HandlerMessageCallback implements ResultCallback {
    public final ProgressRewardActivity activity;

    public HandlerMessageCallback(ProgressRewardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int result, Object data) {
        // obtainMessage ties the message to this handler, so sendMessage delivers it back to the
        // same handler.
        final Message message = activity.handler.obtainMessage();
        message.what = 801;
        message.arg1	= result;
        message.obj = data;
        activity.handler.sendMessage(message);
    }
}
