/*
 * Abstract base for a render layer that receives frames as a frame listener and is driven through
 * the render layer interface. It holds per-layer state: the source path, face count, rotation
 * defaulting to 270, mirror, visibility, debug and pause flags, a preview callback, and a map of
 * detected faces keyed by string. start and stop toggle an atomic started flag. A nested download
 * listener forwards finished downloads to an effect state held through a weak reference, along
 * with the index it was created with.
 */
package app.render;

import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.view.Surface;

import app.audio4.OutputSurfaceProcessor;
import app.camera.RenderLayer;
import app.download2.DownloadEntry;
import app.download2.EventListener;
import app.facetrack.EffectListener;
import app.util.AppUtils;

import ad.template.Template;

import com.obleno.recordlib.service.glrecoder.filter.Rotation;
import com.obleno.recordlib.service.model.base.Frame;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class FaceLayer implements Frame.FrameListener2, RenderLayer {
    public String path;
    public int faceCount = 0;
    public Rotation rotation = Rotation.ROTATION_270;
    public boolean mirrored = false;
    public boolean visible = true;
    public boolean debug = false;
    /**
     * Atomic so start and stop called from different threads see one value; compareAndSet turns
     * repeated start or stop calls into no-ops.
     */
    public AtomicBoolean started = new AtomicBoolean(false);
    public final Map<String, DetectedFace> detectedFaces = new HashMap<>();

    public PreviewCallback listener;
    public boolean paused = false;

    /**
     * Plain data holder with public mutable fields and no logic of its own.
     */
    public static class DetectedFace {
        public RectF bounds;
        public ByteBuffer pixelData;
        public int width;
        public boolean valid;
        public int frameIndex;
        public long timestamp;
        public int height;
        public String imagePath;
        public int rotation;
        public int position;
    }

    public interface FaceRectListener {
        void onFaceRect(Rect faceRect, int imgWidth, int imgHeight);
    }

    @Override
    public void start() {
        // Only flips false to true; a second start leaves the flag unchanged.
        started.compareAndSet(false, true);
    }

    @Override
    public void stop() {
        // Only flips true to false; calling stop before start has no effect.
        started.compareAndSet(true, false);
    }

    public interface PreviewCallback {
        boolean setPreviewTexture(SurfaceTexture mSurfaceTexture);
        void onStatus(int code);
    }

    @Override
    public void setMirror(boolean mirrored) {
        throw null;
    }

    @Override
    public void setSurfaceSize(Surface surface, int viewWidth, int viewHeight) {
        throw null;
    }

    @Override
    public void setSurface(Surface surface) {
        throw null;
    }

    @Override
    public void setOutputSurface(Surface surface) {
        throw null;
    }

    @Override
    public void setRotation(int rotation) {
        throw null;
    }

    @Override
    public void setFacing(int facing) {
        throw null;
    }

    public static class MyDownloadListener implements EventListener {
        /**
         * Weak so a pending download does not keep the effect state alive; once the state is
         * collected, events are dropped.
         */
        public WeakReference<EffectListener.EffectState> mFace;
        /**
         * Passed back unchanged with each successful download, so the receiver can tell which
         * request finished.
         */
        public int index;

        public MyDownloadListener(EffectListener.EffectState fc, int index) {
            this.mFace = new WeakReference<>(fc);
            this.index = index;
        }

        @Override
        public void onEvent(DownloadEntry entry) {
            // Ignores null entries, entries with an empty url, and entries not yet finished; only
            // completion is reported, never progress or failure.
            if (entry == null) {
                return;
            }
            String url = entry.url;
            if (!TextUtils.isEmpty(url)) {
                if (entry.isFinished()) {
                    AppUtils.logInfo("FaceLayer::MyDownloadListener download success " + url);
                    if (this.mFace != null && this.mFace.get() != null) {
                        EffectListener.EffectState mFaceProcessor = this.mFace.get();
                        // The referent is read again and rechecked because it can be cleared
                        // between the two get calls.
                        if (mFaceProcessor != null) {
                            mFaceProcessor.onDownloadSuccess(url, this.index);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void setFilter(Template filter) {
        throw null;
    }

    @Override
    public void setDebug(boolean debug) {
        throw null;
    }

    @Override
    public void setVisible(boolean visible) {
        throw null;
    }

    @Override
    public void setEnabled(boolean isEnabled, int flag) {
        throw null;
    }

    @Override
    public void onFrame(int i, int i2, boolean z, OutputSurfaceProcessor processor) {
        throw null;
    }

    @Override
    public void release() {
        throw null;
    }
}
