package util;

/** Room helpers; a room page keeps its Callback. */
public final class RoomHelper {

    private RoomHelper() {
    }

    public interface Callback {
    }
}
