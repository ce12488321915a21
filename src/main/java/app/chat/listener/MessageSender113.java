/*
 * Repackages each result as a Message with what 113, the result code in arg1 and the payload in
 * obj, and sends it through the owner's handler.
 */
package app.chat.listener;

import android.os.Message;

import media.ResultCallback;
import app.ui13.ChatNavigator;

public class MessageSender113 implements ResultCallback {
    public final ChatNavigator owner;

    public MessageSender113(ChatNavigator chatNavigator) {
        this.owner = chatNavigator;
    }

    @Override
    public void onResult(int i, Object obj) {
        Message obtainMessage = this.owner.handler.obtainMessage(113);
        obtainMessage.obj = obj;
        obtainMessage.arg1 = i;
        this.owner.handler.sendMessage(obtainMessage);
    }
}
