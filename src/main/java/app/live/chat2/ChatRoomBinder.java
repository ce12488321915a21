/*
 * Serves as the sliding panel's scroll listener and holds only a reference to the owning fragment.
 */
package app.live.chat2;

import app.live.room.LiveRoomFragment;

import app.widget.SlidingPanelLayout;

public class ChatRoomBinder implements SlidingPanelLayout.ScrollListener {
    public final LiveRoomFragment owner;

    public ChatRoomBinder(LiveRoomFragment owner) {
        this.owner = owner;
    }
}
