/*
 * Forwards an async result to the chat navigator's handler as message 107, with the type in arg1
 * and this instance's fixed code in arg2, so the receiver can tell which request the result
 * belongs to.
 */
package app.chat.listener;

import android.os.Message;

import app.media2.ResultCallback;
import app.ui13.ChatNavigator;

public class CodeMessageHandler implements ResultCallback {
    public final ChatNavigator chat;

    public final int code;
    public CodeMessageHandler(ChatNavigator chat, int value) {
        this.chat = chat;
        this.code = value;
    }

    @Override
    public void onResult(int type, Object content) {
        Message msg = chat.handler.obtainMessage(107);
        msg.obj = content;
        msg.arg1 = type;
        msg.arg2 = code;
        chat.handler.sendMessage(msg);
    }

}
