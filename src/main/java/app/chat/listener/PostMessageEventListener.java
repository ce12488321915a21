/*
 * Forwards every result to the navigator's handler as message 301. An Integer result goes in arg1,
 * and any other result, including null, gives -1. The result code is ignored, so each callback
 * posts one message.
 */
package app.chat.listener;

import android.os.Message;

import app.media2.ResultCallback;
import app.ui13.ChatNavigator;

public class PostMessageEventListener implements ResultCallback {
    public final ChatNavigator host;

    public PostMessageEventListener(ChatNavigator host) {
        this.host = host;
    }

    @Override
    public void onResult(int f, Object data) {
        Message msg = this.host.handler.obtainMessage(301);
        if (data instanceof Integer) {
            msg.arg1 = ((Integer)data).intValue();
        }
        else {
            msg.arg1 = -1;
        }

        this.host.handler.sendMessage(msg);
    }
}
