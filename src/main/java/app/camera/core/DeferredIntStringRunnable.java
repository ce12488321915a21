/*
 * Holds an onMessage event that was queued because no listener was set.
 */
package app.camera.core;

/**
 * Int-string deferred emitter used for message callback delivery.
 */
public class DeferredIntStringRunnable implements Runnable {
    public final CallbackAdapter outer;
    public final int code;
    public final String text;

    public DeferredIntStringRunnable(CallbackAdapter outer, int code, String text) {
        this.outer = outer;
        this.code = code;
        this.text = text;
    }

    @Override
    public void run() {
        // Replaying goes through onMessage again, which delivers the event or queues a new copy.
        outer.onMessage(code, text);
    }
}
