/*
 * Reports a load result to one message. Code 1 with true calls onLoad, code 1 with false does
 * nothing, and any other code sends event 0x105 with false. The owner argument is not stored.
 */
package app.ads.query;

import app.media2.ResultCallback;

import com.beldetia.letter.message.rong.BaseMsg;

public class MessageResultCallback implements ResultCallback {

    public final BaseMsg msg;

    public MessageResultCallback(ChatMessageManager owner, BaseMsg msg) {
        this.msg = msg;
    }

    @Override
    public void onResult(int code, Object param) {
        if (code == 1) {
            if ((Boolean) param == true) {
                msg.onLoad();
            }
        } else {
            msg.onMessage(0x105, false, null);
        }
    }
}
