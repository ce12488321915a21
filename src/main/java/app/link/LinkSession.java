package app.link;

/**
 * The state of one mic link with another room: whether it is connected and whether its sound is muted.
 */
public class LinkSession {
    public volatile boolean connected;
    public volatile boolean muted;

    public boolean isConnected() {
        return connected;
    }
}
