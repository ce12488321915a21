package app.live.chat2;

import app.dialog20.PromptDialog;

import app.live.room.LiveRoomFragment;

public class ChatDialogBinder implements PromptDialog.Listener {
    public final LiveRoomFragment owner;
    public boolean closed;

    public ChatDialogBinder(LiveRoomFragment owner) {
        this.owner = owner;
    }

    /** The prompt was closed without joining; no join result follows. */
    @Override
    public void onClosed() {
        closed = true;
    }
}
