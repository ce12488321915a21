package app.camera.core;

/**
 * Replays a stream-ready event that was queued before a call listener was set.
 */
public class DeferredCallbackRunnable implements Runnable {
    public final DeferredDispatchRunnable parent;
    public final String userId;

    public DeferredCallbackRunnable(DeferredDispatchRunnable parent, String userId) {
        this.parent = parent;
        this.userId = userId;
    }

    @Override
    public void run() {
        parent.outer.onStreamReady(userId, parent.first, parent.second);
    }
}
