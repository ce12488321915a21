/*
 * Turns every result into a Message with what 7, the code in arg1 and the data in obj, sent to the
 * activity's handler.
 */
package app.home2;

import android.os.Message;

import app.media2.ResultCallback;

public class MessageForwarder implements ResultCallback {
    public final AnchorProfileActivity page;

    public MessageForwarder(AnchorProfileActivity page) {
        this.page = page;
    }

    @Override
    public void onResult(int code, Object data) {
        Message msg = Message.obtain();
        msg.what = 7;
        msg.obj = data;
        msg.arg1 = code;
        page.handler.sendMessage(msg);
    }
}
