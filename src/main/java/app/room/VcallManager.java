package app.room;

import app.live.callback2.RoomViewContract;

/**
 * The video call of the room a gift is sent in: the room view that mutes a product's sound, and
 * the seat the user holds in the call.
 */
public interface VcallManager extends RoomViewContract {
    int getPosition();
}
