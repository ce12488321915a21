package app.room;

/**
 * What a live room's pages read of the room: whether its features are restricted.
 */
public class RoomInfo {
    public boolean restricted;

    public boolean isRestricted() {
        return restricted;
    }
}
