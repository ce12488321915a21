/*
 * Wraps an asynchronous result in a Message and sends it to the RecommendUserActivity handler, so
 * the result is handled on that handler's thread.
 */
package app.group;

import android.os.Message;

import app.chat8.RecommendUserActivity;
import app.media2.ResultCallback;

public class DdMessageSender implements ResultCallback {
    public final RecommendUserActivity owner;

    public DdMessageSender(RecommendUserActivity activity) {
        this.owner = activity;
    }

    @Override
    public void onResult(int result, Object data) {
        Message msg = Message.obtain();
        msg.obj = data;
        // what 12 tells this result apart from the what 11 results that DdMessageSenderAlt sends
        // to the same handler.
        msg.what = 12;
        msg.arg1 = result;
        owner.handler.sendMessage(msg);
    }
}
