/*
 * Receives a capture stage's completion and records the outcome in the manager before forwarding
 * it to the caller's listener.
 */
package app.pipeline2;

import app.camera3.RenderPipeline;
import app.camera3.SurfaceConfig;
import app.camera3.SurfaceSpec;
import app.capture.Camera2CaptureStage;
import app.capture.EventListener;

public class StateCallback implements EventListener {
    public final EventListener callback;
    public final Camera2CaptureStage listener;
    public final ChannelManager manager;
    public final SurfaceConfig session;
    public final SurfaceSpec config;

    public StateCallback(ChannelManager manager, Camera2CaptureStage listener, SurfaceConfig session, SurfaceSpec config, EventListener callback) {
        this.manager = manager;
        this.listener = listener;
        this.session = session;
        this.config = config;
        this.callback = callback;
    }

    @Override
    public void onComplete(int deviceOne, int streamOne) {
        // The pipeline comes from the camera stage's request field at completion time.
        RenderPipeline entry = listener.request;
        // A zero stream result stores pipeline, session and spec together; with no pipeline
        // nothing is stored.
        if (streamOne == 0) {
            if (entry != null) {
                manager.entryRef.set(entry);
                manager.sessionRef.set(session);
                manager.configRef.set(config);
            }
        } else if (entry != null) {
            entry.stop();
            manager.entryRef.set(null);
            manager.sessionRef.set(null);
            manager.configRef.set(null);
        }

        // Forwarding happens after the manager is updated, so the listener sees the new state.
        if (callback != null) {
            callback.onComplete(deviceOne, streamOne);
        }
    }
}
