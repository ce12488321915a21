package player;

/** Plays the room's stream. */
public class PlayerController {

    /** Told when the recorder's state changes. */
    public interface RecorderStateListener {
    }

    /** Told of the recorder's results. */
    public interface RecorderCallback {
    }
}
