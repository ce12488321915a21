/*
 * Holds an onUserLeft event that was queued while no call listener was set.
 */
package app.camera.core;

/**
 * String-based deferred emitter used for user-left callback delivery.
 */
public class DeferredStringRunnable implements Runnable {
    public final CallbackAdapter outer;
    public final String userId;

    public DeferredStringRunnable(CallbackAdapter outer, String userId) {
        this.outer = outer;
        this.userId = userId;
    }

    @Override
    public void run() {
        // Re-enters onUserLeft, so the self-id check runs again when the event is replayed.
        outer.onUserLeft(userId);
    }
}
