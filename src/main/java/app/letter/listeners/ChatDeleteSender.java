/*
 * Relays a delete result from the media callback onto the owning activity's uiHandler as message
 * 4101, carrying the result object; the int result code is dropped.
 */
package app.letter.listeners;

import android.os.Handler;

import app.media2.ResultCallback;
import app.letter.note.NoteChatActivity;

public class ChatDeleteSender implements ResultCallback {

    public final NoteChatActivity owner;

    public ChatDeleteSender(NoteChatActivity noteChatActivity) {
        this.owner = noteChatActivity;
    }

    @Override // app.media2.ResultCallback
    public void onResult(int i, Object obj) {
        Handler handler = this.owner.uiHandler;
        handler.sendMessage(handler.obtainMessage(4101, obj));
    }
}
