/*
 * Relays a refresh result onto the list activity's handler as message 1, with the result code in
 * arg1 and the result object in obj; arg2 is always 0.
 */
package app.letter.listeners;

import android.os.Handler;

import app.media2.ResultCallback;
import app.letter.note.NoteChatListActivity;

public class LetterRefreshSender implements ResultCallback {

    public final NoteChatListActivity owner;

    public LetterRefreshSender(NoteChatListActivity noteChatListActivity) {
        this.owner = noteChatListActivity;
    }

    @Override // app.media2.ResultCallback
    public void onResult(int i, Object obj) {
        Handler handler = this.owner.handler;
        handler.sendMessage(handler.obtainMessage(1, i, 0, obj));
    }
}
