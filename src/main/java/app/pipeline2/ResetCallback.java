/*
 * Wraps a listener: on a zero stream result it clears the manager's stored pipeline, session and
 * spec, then forwards the result.
 */
package app.pipeline2;

import app.capture.EventListener;

public class ResetCallback implements EventListener {
    public final EventListener callback;
    public final ChannelManager manager;

    public ResetCallback(ChannelManager manager, EventListener callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onComplete(int deviceOne, int streamOne) {
        // Nonzero results leave the manager's state as it was.
        if (streamOne == 0) {
            manager.entryRef.set(null);
            manager.sessionRef.set(null);
            manager.configRef.set(null);
        }

        if (callback != null) {
            callback.onComplete(deviceOne, streamOne);
        }
    }
}
