/*
 * Keeps the process-wide render state: the active pipeline, the render thread and the surface
 * config and spec it was started with. startRequest validates and clones the inputs, stops any
 * running pipeline, then runs a camera stage, optionally chained to a preview stage. The stored
 * pipeline, config and spec are filled in later by StateCallback on success and cleared by
 * ResetCallback or on failure.
 */
package app.pipeline2;

import java.util.concurrent.atomic.AtomicReference;

import app.camera3.RenderPipeline;
import app.render.RenderThread;
import app.camera3.SurfaceConfig;
import app.camera3.SurfaceSpec;
import app.capture.Camera2CaptureStage;
import app.capture.CaptureStage;
import app.capture.EventListener;
import app.capture.PreviewCaptureStage;

/**
 * Holds the current render pipeline with its configuration and starts capture requests.
 */
public final class ChannelManager {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    public static volatile ChannelManager instance;
    public final AtomicReference<RenderPipeline> entryRef = new AtomicReference<>();
    public final AtomicReference<RenderThread> presenterRef = new AtomicReference<>();
    public final AtomicReference<SurfaceConfig> sessionRef = new AtomicReference<>();
    public final AtomicReference<SurfaceSpec> configRef = new AtomicReference<>();

    /**
     * Returns 0 when the request was started, or a negative code naming the input that was missing or rejected.
     */
    public static int startRequest(
            ChannelManager manager, boolean reuseEntry, SurfaceConfig session, SurfaceSpec config, EventListener callback) {
        // Codes run from -1 to -5 in check order; 0 means the stages were started, not that
        // capture succeeded.
        int result = 0;
        if (session == null) {
            result = -1;
        } else if (session.isValid()) {
            result = -2;
        } else {
            // Without a render thread nothing can run, giving -3.
            RenderThread presenter = manager.currentPresenter();
            if (presenter == null) {
                result = -3;
            } else {
                // Working on a clone keeps the caller's session unchanged; a null clone gives -4.
                SurfaceConfig normalized = session.clone();
                if (normalized == null) {
                    result = -4;
                } else {
                    // The spec is optional; with one, a spec whose isValid() returns true gives
                    // -5.
                    SurfaceSpec clonedConfig = (config != null ? config.clone() : null);
                    boolean hasConfig = (clonedConfig != null);
                    if (hasConfig && clonedConfig.isValid()) {
                        result = -5;
                    } else {
                        CaptureStage videoStage = null;
                        // With a spec, a preview stage is created and passed to the camera stage
                        // as its next stage.
                        if (hasConfig) {
                            PreviewCaptureStage previewStage = new PreviewCaptureStage(reuseEntry, presenter, null);
                            previewStage.config = clonedConfig;
                            videoStage = previewStage;
                        }

                        Camera2CaptureStage cameraStage = new Camera2CaptureStage(reuseEntry, presenter, videoStage);
                        cameraStage.options = normalized;
                        // One StateCallback listens on both stages, so each stage's completion
                        // updates the manager the same way.
                        StateCallback state = new StateCallback(manager, cameraStage, normalized, clonedConfig, callback);
                        cameraStage.listener = state;
                        if (hasConfig) {
                            videoStage.listener = state;
                        }

                        // Any running pipeline is stopped and all three refs cleared first, so
                        // process always receives null here.
                        RenderPipeline entry = manager.currentEntry();
                        if (entry != null) {
                            entry.stop();
                            manager.entryRef.set(null);
                            manager.sessionRef.set(null);
                            manager.configRef.set(null);
                            entry = null;
                        }

                        // Success is reported asynchronously through StateCallback, which then
                        // stores the new pipeline, session and spec.
                        cameraStage.process(entry);
                        return result;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Double-checked locking creates the singleton once, even when threads race.
     */
    public static ChannelManager getInstance() {
        if (instance == null) {
            synchronized (ChannelManager.class) {
                if (instance == null) {
                    instance = new ChannelManager();
                }
            }
        }
        return instance;
    }

    public RenderPipeline currentEntry() { return entryRef.get(); }
    public final RenderThread currentPresenter() { return presenterRef.get(); }

    /**
     * Shuts down the render thread and clears the config refs; entryRef is left as it was.
     */
    @Override
    public void finalize() throws Throwable {
        RenderThread presenter = presenterRef.getAndSet(null);
        if (presenter != null) presenter.shutdown();
        sessionRef.set(null);
        configRef.set(null);
        super.finalize();
    }
}
