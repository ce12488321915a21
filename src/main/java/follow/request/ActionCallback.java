/*
 * Callback that reports either a completed action with an amount, or a status message with a
 * result flag and a type.
 */
package follow.request;

public interface ActionCallback {
    void onComplete(String id, String postId, int amount);

    void onStatus(String id, String postId, String msg, boolean result, int type);
}
