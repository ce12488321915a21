package live;

/** Takes over when the live connection is lost. */
public interface LiveDelegate {
    void handleDisconnect();
}
