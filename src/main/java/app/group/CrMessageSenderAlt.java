/*
 * Wraps an asynchronous result in a Message and sends it to the GroupReportActivity handler, so
 * the result is handled on that handler's thread.
 */
package app.group;

import android.os.Message;

import app.chat8.GroupReportActivity;
import app.media2.ResultCallback;

public class CrMessageSenderAlt implements ResultCallback {
    public final GroupReportActivity owner;

    public CrMessageSenderAlt(GroupReportActivity activity) {
        this.owner = activity;
    }

    @Override
    public void onResult(int result, Object data) {
        Message msg = Message.obtain();
        msg.obj = data;
        // what 2 tells this result apart from the what 1 results that CrMessageSender sends to the
        // same handler.
        msg.what = 2;
        msg.arg1 = result;
        owner.handler.sendMessage(msg);
    }
}
