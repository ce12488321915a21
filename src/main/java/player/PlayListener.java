package player;

/**
 * Listener a search game tile's owner may set on SearchGameAdapter; the tile's click reads it.
 */
public interface PlayListener {
}
