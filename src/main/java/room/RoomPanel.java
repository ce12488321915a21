package room;

/** The room's panel of entries; its listener hears about the panel. */
public class RoomPanel {
    public interface Listener {
    }
}
