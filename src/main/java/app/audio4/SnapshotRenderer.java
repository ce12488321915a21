/*
 * Captures a bitmap of the rendered surface whenever a listener asks. Each drawFrame call passes
 * the frame time to shouldCapture; on true, it makes the surface current and hands its bitmap and
 * the same time to onFrame. FrameListener is also the callback type for IntervalSnapshotRenderer.
 */
package app.audio4;

import android.graphics.Bitmap;

import com.obleno.recordlib.service.model.processor.GLRenderer;

import egl.EglSurface;

public class SnapshotRenderer extends SurfaceRenderer {

    /**
     * shouldCapture is consulted on every drawn frame; onFrame runs only after it returns true,
     * with the same timestamp.
     */
    public interface FrameListener {
        void onFrame(Bitmap bitmap, long timestampMs);

        boolean shouldCapture(long timestampMs);
    }
    /**
     * Always declines, so attaching it disables snapshots without a null listener.
     */
    public static final FrameListener noOpListener = new FrameListener() {
        @Override
        public void onFrame(Bitmap bitmap, long timestampMs) {
            // no-op
        }

        @Override
        public boolean shouldCapture(long timestampMs) {
            return false;
        }
    };


    public FrameListener listener;

    public SnapshotRenderer(GLRenderer renderer, int width, int height, FrameListener listener) {
        super(renderer, width, height);
        this.listener = listener;
    }

    @Override
    public void drawFrame(EglSurface surface, long frameTimeNs) {
        // Nothing is made current or read back unless the listener agrees for this exact frame
        // time.
        if (listener.shouldCapture(frameTimeNs)) {
            surface.makeCurrent();
            listener.onFrame(surface.getBitmap(), frameTimeNs);
        }
    }
}
