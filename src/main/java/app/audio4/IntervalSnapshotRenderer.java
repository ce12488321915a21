/*
 * Captures bitmap snapshots of a GL surface at a spacing. Each drawn frame is offered to the
 * listener, but a snapshot is taken only when the listener wants one and the frame time is past
 * the current threshold. The threshold starts at the constructor interval times one million and
 * grows by a fixed 120,000,000 after each capture.
 */
package app.audio4;

import android.graphics.Bitmap;

import app.common.CommonHelper;
import app.crypto.Strings;

import com.obleno.recordlib.service.model.processor.GLRenderer;

import egl.EglSurface;

public class IntervalSnapshotRenderer extends SurfaceRenderer {


    /**
     * Never asks for a capture, so onFrame is never reached through it.
     */
    public static final SnapshotRenderer.FrameListener noOpListener = new SnapshotRenderer.FrameListener() {
        @Override
        public void onFrame(Bitmap bitmap, long timestampMs) {
            // no-op
        }

        @Override
        public boolean shouldCapture(long timestampMs) {
            return false;
        }
    };


    public SnapshotRenderer.FrameListener listener;

    /**
     * Next capture threshold, compared with frame times directly. It starts as captureInterval ×
     * 1,000,000, so 500 gives 500,000,000.
     */
    public long intervalNs;

    public IntervalSnapshotRenderer(GLRenderer renderer, int width, int height, long captureInterval, SnapshotRenderer.FrameListener listener) {
        super(renderer, width, height);
        this.listener = listener;
        this.intervalNs = captureInterval * 1000L * 1000L;
    }

    @Override
    public void drawFrame(EglSurface surface, long sourceFrameTimeNs) {
        byte[] params = {};
        Strings decoder = CommonHelper.decoder;
        decoder.decode(params, new byte[]{});
        String.format(decoder.decode(new byte[]{}, new byte[]{}), sourceFrameTimeNs);
        // Both conditions must hold. With a threshold of 500,000,000, a frame at 400,000,000 is
        // skipped even if the listener asks for it.
        if (listener.shouldCapture(sourceFrameTimeNs) && sourceFrameTimeNs > intervalNs) {
            decoder.decode(new byte[]{}, new byte[]{});
            String.format(decoder.decode(new byte[]{}, new byte[]{}), intervalNs, sourceFrameTimeNs);
            // The step is a fixed 120,000,000, not the constructor interval. After a capture at
            // 600,000,000 with threshold 500,000,000, the next capture needs a frame past
            // 620,000,000.
            intervalNs += 120L * 1000L * 1000L;
            surface.makeCurrent();
            listener.onFrame(surface.getBitmap(), sourceFrameTimeNs);
        }
    }
}
