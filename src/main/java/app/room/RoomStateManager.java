package app.room;

import room.LiveRoomActivity;

/** Tells whether a live room screen is open, so IM traffic meant for rooms can be throttled. */
public final class RoomStateManager {
    private static final RoomStateManager INSTANCE = new RoomStateManager();

    private RoomStateManager() {
    }

    public static RoomStateManager getInstance() {
        return INSTANCE;
    }

    /** True while at least one live room screen exists. */
    public boolean isActive() {
        return LiveRoomActivity.liveRoomCount > 0;
    }
}
