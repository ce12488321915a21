/*
 * Receives the outcome of sendWithCallback's request and re-posts it, with the sent message and
 * its praise config, onto the handler's mainHandler as a SendResultRunnable.
 */
package app.ui13;

import callback.ResultCallback;
import com.beldetia.letter.message.rong.BaseMsg;
import app.remote2.PraiseConfig;

public class SendResultCallback implements ResultCallback {
    public final ChatMessageHandler outer;
    public final BaseMsg msg;
    public final PraiseConfig config;

    public SendResultCallback(ChatMessageHandler outer, BaseMsg msg, PraiseConfig config) {
        this.outer = outer;
        this.msg = msg;
        this.config = config;
    }

    @Override
    public void onResult(final int code, final Object data) {
        this.outer.mainHandler.post(new SendResultRunnable(this, code, data));
    }
}
