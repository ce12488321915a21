package app.recorder;

/** Controls the room's recorder. */
public class RecorderController {

    /** Told when the recorder's state changes. */
    public interface RecorderStateListener {
    }

    /** Told of the recorder's audio. */
    public interface AudioCallback {
    }
}
