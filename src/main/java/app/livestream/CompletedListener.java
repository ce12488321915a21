/*
 * Callback taking a task id, url and path; LiveRoomManager relays it to an outer listener.
 */
package app.livestream;

public interface CompletedListener {

    void onCompleted(String taskId, String url, String path);
}
