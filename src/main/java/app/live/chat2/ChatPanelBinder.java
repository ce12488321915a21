/*
 * Serves as the input dialog's callback and holds only a reference to the owning fragment.
 */
package app.live.chat2;

import app.dialog13.InputDialog;

import app.live.room.LiveRoomFragment;

public class ChatPanelBinder implements InputDialog.InputCallback {
    public final LiveRoomFragment owner;

    public ChatPanelBinder(LiveRoomFragment owner) {
        this.owner = owner;
    }
}
