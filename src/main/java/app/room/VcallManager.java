package app.room;

/**
 * The video call of the room a gift is sent in: gives the seat the user holds in it.
 */
public interface VcallManager {
    int getPosition();
}
