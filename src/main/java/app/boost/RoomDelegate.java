package app.boost;

/** The live room as the boost controller sees it; the room's LiveRoomDelegate is the one in use. */
public interface RoomDelegate {
}
