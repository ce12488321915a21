/*
 * Wraps an asynchronous result in a Message and sends it to the RecommendUserActivity handler, so
 * the result is handled on that handler's thread.
 */
package app.group;

import android.os.Message;

import app.chat8.RecommendUserActivity;
import app.media2.ResultCallback;

public class DdMessageSenderAlt implements ResultCallback {
    public final RecommendUserActivity owner;

    public DdMessageSenderAlt(RecommendUserActivity activity) {
        this.owner = activity;
    }

    @Override
    public void onResult(int result, Object data) {
        Message msg = Message.obtain();
        msg.obj = data;
        // what 11 tells this result apart from the what 12 results that DdMessageSender sends to
        // the same handler.
        msg.what = 11;
        msg.arg1 = result;
        owner.handler.sendMessage(msg);
    }
}
