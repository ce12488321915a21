/*
 * Restarts the current pipeline with the stored session and spec, switching the session's minor
 * value between 1 and 2. On any failed check it reports device code 6 with a negative stream code
 * and stops.
 */
package app.pipeline2;

import app.camera3.RenderPipeline;
import app.camera3.SurfaceConfig;
import app.camera3.SurfaceSpec;
import app.capture.EventListener;

public class StartTask implements Runnable {
    public final EventListener callback;
    public final ChannelManager manager;

    public StartTask(ChannelManager manager, EventListener callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void run() {
        RenderPipeline entry = manager.currentEntry();
        if (entry == null) {
            if (callback != null) {
                callback.onComplete(6, -1);
            }
            return;
        }

        // Cloning lets minor change without altering the stored session.
        SurfaceConfig config = manager.sessionRef.get();
        if (config != null) {
            config = config.clone();
        }
        // As in startRequest, a session whose isValid() returns true is rejected, here with -2.
        if (config == null || config.isValid()) {
            if (callback != null) {
                callback.onComplete(6, -2);
            }
            return;
        }

        SurfaceSpec spec = manager.configRef.get();
        if (spec != null) {
            spec = spec.clone();
        }
        if (spec == null || spec.isValid()) {
            if (callback != null) {
                callback.onComplete(6, -3);
            }
            return;
        }

        // swaps 1 and 2; any other value is rejected
        int advance = config.minor == 1
                ? 2
                : config.minor == 2 ? 1 : 0;
        // For example, minor 1 becomes 2 and minor 2 becomes 1; minor 3 reports -4.
        if (advance == 0) {
            if (callback != null) {
                callback.onComplete(6, -4);
            }
            return;
        }

        config.minor = advance;
        // reuseEntry is false here, unlike ConnectTask.
        ChannelManager.startRequest(manager, false, config, spec, callback);
    }
}
