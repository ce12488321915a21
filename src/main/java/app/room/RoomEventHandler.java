package app.room;

/** Told of a watch-together room's events: the event, the room, the source and two details. */
public interface RoomEventHandler {
    void onRoomEvent(int event, String roomId, int source, String extra, String detail);
}
