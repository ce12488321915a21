package app.room;

// The room's chat panel, as the gift controller holds it to add notices and read the room.
public interface MessageHost {
}
