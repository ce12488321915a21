/*
 * Forwards each result to the owner's handler as a Message with what 106, the result code in arg1
 * and the payload in obj.
 */
package app.chat.listener;

import android.os.Message;

import media.ResultCallback;
import app.ui13.ChatNavigator;

public class MessageSender106 implements ResultCallback {
    public final ChatNavigator owner;

    public MessageSender106(ChatNavigator chatNavigator) {
        this.owner = chatNavigator;
    }

    @Override
    public void onResult(int i, Object obj) {
        Message obtainMessage = this.owner.handler.obtainMessage(106);
        obtainMessage.obj = obj;
        obtainMessage.arg1 = i;
        this.owner.handler.sendMessage(obtainMessage);
    }

}
