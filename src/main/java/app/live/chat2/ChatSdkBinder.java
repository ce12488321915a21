/*
 * Serves as the chat SDK's seat listener and holds only a reference to the owning fragment.
 */
package app.live.chat2;

import com.beldetia.livesdk.ChatFraSdk;

import app.live.room.LiveRoomFragment;

public class ChatSdkBinder implements ChatFraSdk.SeatListener {
    public final LiveRoomFragment owner;

    public ChatSdkBinder(LiveRoomFragment owner) {
        this.owner = owner;
    }
}
