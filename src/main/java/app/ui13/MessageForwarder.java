/*
 * Turns a result callback into handler message 103 on the host, carrying the result code in arg1
 * and the data in obj.
 */
package app.ui13;

import android.os.Message;

import app.media2.ResultCallback;

/**
 * A ResultCallback that forwards result data to the host's handler as message 103.
 */
public class MessageForwarder implements ResultCallback {

    public final ChatNavigator host;

    public MessageForwarder(ChatNavigator activity) {
        this.host = activity;
    }

    @Override
    public void onResult(final int resultCode, Object data) {
        // The message is built inside a posted runnable, so it joins the handler queue only after
        // the runnable itself has run.
        host.handler.post(new Runnable() {
            @Override
            public void run() {
                Message message = host.handler.obtainMessage(103);
                message.obj = data;
                message.arg1 = resultCode;
                host.handler.sendMessage(message);
            }
        });
    }
}
