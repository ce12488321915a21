package app.livechat;

import app.selvitec.RoomStateCheck;

public class ChatRoomStateChecker implements RoomStateCheck {
    public final LiveRoomFragment3 room;

    public ChatRoomStateChecker(LiveRoomFragment3 room) {
        this.room = room;
    }

    @Override
    public boolean isRoomActive() {
        return room.isActivityAlive();
    }

    /** The room is on screen and its fragment still added. */
    public boolean isActive() {
        return isRoomActive() && room.isAdded();
    }
}
