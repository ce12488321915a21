package livestream;

/** How a room's streams are mixed into one output stream. */
public class MixStreamConfig {
}
