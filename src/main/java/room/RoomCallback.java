package room;

/** What a room's input dialog reports back to the room that opened it. */
public interface RoomCallback {
}
