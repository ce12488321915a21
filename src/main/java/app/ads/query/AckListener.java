package app.ads.query;

/**
 * Marks a group message listener that acknowledges the messages itself; GroupMsg then leaves the
 * key change to it.
 */
public interface AckListener {
}
