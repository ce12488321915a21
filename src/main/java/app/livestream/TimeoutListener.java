/*
 * Notified of a timeout with its type, state, and room and stream identifiers.
 */
package app.livestream;

public interface TimeoutListener {
    void onTimeout(int type, String state, String roomId, String streamId, String userStream);
}
