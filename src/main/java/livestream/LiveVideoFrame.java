package livestream;

/** A video frame this device pushes into the room's stream. */
public class LiveVideoFrame {
}
