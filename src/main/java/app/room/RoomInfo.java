package app.room;

/**
 * What a live room's pages read of the room: whether its features are restricted, and its mode.
 */
public class RoomInfo {
    public boolean restricted;
    public int mode;

    public boolean isRestricted() {
        return restricted;
    }
}
