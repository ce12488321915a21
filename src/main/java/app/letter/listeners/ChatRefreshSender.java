/*
 * Relays a refresh result onto the owning activity's uiHandler as message 4099, with the stored
 * list position as arg1 and the result object attached.
 */
package app.letter.listeners;

import android.os.Handler;

import app.media2.ResultCallback;
import app.letter.note.NoteChatActivity;

public class ChatRefreshSender implements ResultCallback {

    public final NoteChatActivity owner;
    /**
     * Is -1 when built through the one-argument constructor, and the handler receives it unchanged
     * as arg1.
     */
    public final int position;

    public ChatRefreshSender(NoteChatActivity noteChatActivity) {
        this(noteChatActivity, -1);
    }

    public ChatRefreshSender(NoteChatActivity noteChatActivity, int position) {
        this.owner = noteChatActivity;
        this.position = position;
    }

    @Override // app.media2.ResultCallback
    public void onResult(int i, Object obj) {
        Handler handler = this.owner.uiHandler;
        // The callback's result code is ignored, and arg2 is always 0.
        handler.sendMessage(handler.obtainMessage(4099, position, 0, obj));
    }
}
