package app.letter.listeners;

import android.os.Handler;

import app.letter.note.NoteChatActivity;
import app.media2.ResultCallback;

// Hands the chat partner's profile to the note chat's ui handler (message 4099, which applies it
// as the session's status)
public class ChatStatusCallback implements ResultCallback {

    public final NoteChatActivity owner;

    public ChatStatusCallback(NoteChatActivity noteChatActivity) {
        this.owner = noteChatActivity;
    }

    @Override // app.media2.ResultCallback
    public void onResult(int i, Object obj) {
        Handler handler = this.owner.uiHandler;
        handler.sendMessage(handler.obtainMessage(4099, obj));
    }
}
