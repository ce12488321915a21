/*
 * Runs on the UI thread after CallbackAdapter.onStreamReady and sends the event to one of three
 * listener callbacks, chosen by the user id. While no listener is set, it queues a
 * DeferredCallbackRunnable. That runnable calls onStreamReady again, which posts a fresh instance
 * of this class.
 */
package app.camera.core;

import app.session.UserManager;

/**
 * Delivers a stream-ready event to the call listener, or queues a replay while none is set.
 */
public class DeferredDispatchRunnable implements Runnable {
    public final CallbackAdapter outer;
    public final String userId;
    /**
     * These hold the state and reason passed to onStreamReady.
     */
    public final int first;
    public final int second;

    public DeferredDispatchRunnable(CallbackAdapter outer, String userId, int first, int second) {
        this.outer = outer;
        this.userId = userId;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        String userId = this.userId;
        if (outer.recorder.callListener != null) {
            // The local user id is checked before the session token, so an id that matches both
            // gets onStateChanged. Any id that matches neither is reported through onError.
            if (userId.equals(outer.recorder.selfId)) {
                outer.recorder.callListener.onStateChanged(first, second);
            } else if (userId.equals(UserManager.instance.getToken())) {
                outer.recorder.callListener.onCallConnected();
            } else {
                outer.recorder.callListener.onError(userId);
            }
        } else {
            synchronized (outer.recorder.pendingLock) {
                outer.recorder.pendingTasks.add(new DeferredCallbackRunnable(this, userId));
            }
        }
    }
}
