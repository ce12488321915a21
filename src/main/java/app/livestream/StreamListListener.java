/*
 * Callback that receives a list of SessionTracker objects in a single call.
 */
package app.livestream;

import app.stats.SessionTracker;

import java.util.List;

public interface StreamListListener {
    void onStreamList(List<SessionTracker> sessions);
}
