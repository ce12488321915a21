/*
 * Stand-in for the engine's video renderer (a GL renderer is not rebuilt here): it keeps the display
 * and output settings on its own render thread, hands the camera a preview texture through the
 * delegate, reports the first frame and output size changes, and tells the render callback when it
 * starts and stops. It draws no pixels.
 */
package com.lanvitor.rtc.internal.render;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import com.lanvitor.rtc.callback.LVRenderCallback;
import com.lanvitor.rtc.internal.base.VideoFrame;
import com.lanvitor.rtc.internal.listener.LVVideoFrameCaptureCallback;

import rtc.render.RenderTarget;

public class LVVideoRenderer {

    /** What the renderer reports back to its owner. */
    public interface Delegate {
        void onFirstCaptureFrameDisplay(int width, int height);

        boolean setPreviewTexture(SurfaceTexture surfaceTexture);

        void updateOutputResolution(int width, int height, int rotation, int fps);
    }

    private final Delegate delegate;
    private final Object lock = new Object();
    private HandlerThread renderThread;
    private Handler renderHandler;

    private volatile String renderId;
    private volatile boolean autoRotate;
    private volatile boolean frontCamera;
    private volatile boolean horizontalFlip;
    private volatile boolean cameraSwitching;
    private volatile boolean hasSetPreview;
    private volatile int contentMode;
    private volatile int localRotation;
    private volatile int outputRotation;
    private volatile int displayRotation;
    private volatile int displayWidth;
    private volatile int displayHeight;
    private volatile int outputWidth;
    private volatile int outputHeight;
    private volatile int outputFps;
    private volatile int cameraOrientation;
    private volatile int captureWidth;
    private volatile int captureHeight;
    private volatile boolean firstFrameShown;

    private LVRenderCallback renderCallback;
    private LVVideoFrameCaptureCallback frameCaptureCallback;
    private RenderTarget outputSurface;
    private Surface previewSurface;
    private SurfaceTexture previewTexture;
    private VideoFrame lastFrame;

    public LVVideoRenderer(String renderId, Delegate delegate) {
        this.renderId = renderId;
        this.delegate = delegate;
    }

    private void post(Runnable task) {
        synchronized (lock) {
            if (renderHandler != null) {
                renderHandler.post(task);
            }
        }
    }

    public void startWorking() {
        synchronized (lock) {
            if (renderThread != null) {
                return;
            }
            renderThread = new HandlerThread("LVVideoRenderer");
            renderThread.start();
            renderHandler = new Handler(renderThread.getLooper());
        }
        post(() -> {
            LVRenderCallback callback = renderCallback;
            if (callback != null) {
                callback.onInit();
            }
        });
    }

    public void stopWorking() {
        HandlerThread thread;
        synchronized (lock) {
            thread = renderThread;
            if (thread == null) {
                return;
            }
            renderHandler.post(() -> {
                LVRenderCallback callback = renderCallback;
                if (callback != null) {
                    callback.onRelease();
                }
            });
            renderThread = null;
            renderHandler = null;
        }
        thread.quitSafely();
        firstFrameShown = false;
    }

    public void release() {
        stopWorking();
        destroyPreviewWindowSurface();
        synchronized (lock) {
            if (previewTexture != null) {
                previewTexture.release();
                previewTexture = null;
            }
            outputSurface = null;
            lastFrame = null;
        }
    }

    public void setRenderId(String renderId) {
        this.renderId = renderId;
    }

    public String getRenderId() {
        return renderId;
    }

    // keeps the newest frame; the first one after a start is reported to the delegate
    public void onNewFrame(VideoFrame frame) {
        if (frame == null) {
            return;
        }
        post(() -> {
            synchronized (lock) {
                lastFrame = frame;
            }
            cameraSwitching = false;
            if (!firstFrameShown) {
                firstFrameShown = true;
                if (delegate != null) {
                    delegate.onFirstCaptureFrameDisplay(frame.width, frame.height);
                }
            }
        });
    }

    public void sendRenderCallback(LVRenderCallback callback) {
        post(() -> {
            LVRenderCallback old = renderCallback;
            if (old == callback) {
                return;
            }
            if (old != null) {
                old.onRelease();
            }
            renderCallback = callback;
            if (callback != null) {
                callback.onInit();
                if (outputWidth > 0 && outputHeight > 0) {
                    callback.onDrawSizeUpdate(outputWidth, outputHeight);
                }
            }
        });
        synchronized (lock) {
            if (renderHandler == null) {
                renderCallback = callback;
            }
        }
    }

    public void sendFrameCaptureCallback(LVVideoFrameCaptureCallback callback) {
        frameCaptureCallback = callback;
    }

    public void sendEnableAutoRotate(boolean enable) {
        autoRotate = enable;
    }

    public void sendLocalVideoRotate(int rotation) {
        localRotation = rotation;
    }

    public void sendOutputVideoRotate(int rotation) {
        outputRotation = rotation;
    }

    public void sendDisplaySurfaceRotate(int rotation) {
        displayRotation = rotation;
    }

    public void sendCameraFacing(boolean front) {
        frontCamera = front;
    }

    public void setCameraSwitching(boolean switching) {
        cameraSwitching = switching;
    }

    public void setCameraOrientation(int orientation) {
        cameraOrientation = orientation;
    }

    public void updateCaptureResolution(int width, int height) {
        captureWidth = width;
        captureHeight = height;
    }

    public void sendIsHorizontalFlip(boolean flip) {
        horizontalFlip = flip;
    }

    public void sendContentMode(int mode) {
        contentMode = mode;
    }

    public void sendUpdateDisplaySurfaceSize(int width, int height) {
        displayWidth = width;
        displayHeight = height;
    }

    public void initPreviewWindowSurface(Surface surface) {
        synchronized (lock) {
            previewSurface = surface;
        }
    }

    public void destroyPreviewWindowSurface() {
        synchronized (lock) {
            previewSurface = null;
        }
        hasSetPreview = false;
    }

    public void setHasSetPreview(boolean set) {
        hasSetPreview = set;
    }

    // the active renderer hands the camera its preview texture once
    public void preparePreviewWindowSurfaceGL(boolean active) {
        if (!active || hasSetPreview || delegate == null) {
            return;
        }
        SurfaceTexture texture;
        synchronized (lock) {
            if (previewTexture == null) {
                previewTexture = new SurfaceTexture(false);
            }
            texture = previewTexture;
        }
        hasSetPreview = delegate.setPreviewTexture(texture);
    }

    public void setOutputSurface(RenderTarget target) {
        synchronized (lock) {
            outputSurface = target;
        }
        if (target != null && outputWidth > 0 && outputHeight > 0) {
            target.resize(outputWidth, outputHeight);
        }
    }

    public void setOutputInitResolution(int width, int height) {
        outputWidth = width;
        outputHeight = height;
        RenderTarget target;
        synchronized (lock) {
            target = outputSurface;
        }
        if (target != null) {
            target.resize(width, height);
        }
    }

    // a changed output size resizes the output target and is reported to the delegate and the render callback
    public void sendOutputResolutionChange(int width, int height, boolean force) {
        if (!force && width == outputWidth && height == outputHeight) {
            return;
        }
        setOutputInitResolution(width, height);
        if (delegate != null) {
            delegate.updateOutputResolution(width, height, outputRotation, outputFps);
        }
        post(() -> {
            LVRenderCallback callback = renderCallback;
            if (callback != null) {
                callback.onDrawSizeUpdate(width, height);
            }
        });
    }

    public void setOutputFps(int fps) {
        outputFps = fps;
    }
}
