package app.livechat;

/** Tells whether a viewer has used up the double hearts of the room. */
public class DoubleHeartLimit {
    public final LiveRoomFragment4 room;

    public DoubleHeartLimit(LiveRoomFragment4 room) {
        this.room = room;
    }

    /** True once the double hearts sent reach the room's limit. */
    public boolean getRetryCount() {
        return room.doubleHeartCount >= room.maxDoubleHearts;
    }
}
