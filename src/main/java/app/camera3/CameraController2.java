/*
 * Stand-in for the Camera2 capture device (a device part, not rebuilt): the capture stage picks it
 * on devices whose camera supports the Camera2 path. It opens no camera; configure reports that no
 * camera could be opened (-11), so the stage drops and stops it and completes with that error.
 */
package app.camera3;

import java.lang.ref.WeakReference;

import app.render.RenderThread;

public final class CameraController2 extends RenderPipeline {
    public final WeakReference<RenderThread> host;

    public CameraController2(final RenderThread queue) {
        host = new WeakReference<>(queue);
    }

    @Override
    public void stop() {
        release();
        callback = null;
        listener = null;
    }

    @Override
    public int getState() {
        return 0;
    }

    @Override
    public int configure(final SurfaceConfig config) {
        if (null == config) return -1;
        return -11;
    }

    @Override
    public int open(final SurfaceSpec spec) {
        if (null == spec) return -1;
        return -3;
    }

    @Override
    public void release() {
    }
}
