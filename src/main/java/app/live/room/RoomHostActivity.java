package app.live.room;

/**
 * A screen that hosts live rooms: the notices that reach it while it is on top go to the room on
 * MessageBus instead of opening a page.
 */
public interface RoomHostActivity {
}
