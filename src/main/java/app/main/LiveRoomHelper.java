package app.main;

/** Works beside the live room's page. */
public class LiveRoomHelper {

    /** Hears from the helper; the room needs none of its answers. */
    public interface Listener {
    }
}
