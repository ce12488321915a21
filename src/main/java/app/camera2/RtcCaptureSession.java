/*
 * Connects a shared camera capturer, an RTC engine and a set of on-screen renderers. start()
 * obtains the process-wide CameraSource instance, applies the capture size and camera settings
 * held in this session, and wires its callbacks. Image frames reaching onNewFrame go to the
 * engine's sendVideoFrame whenever an engine is set. attachDisplaySurface gives each display view
 * a SurfaceView whose SurfaceCallback drives the renderer through surface creation, resizing,
 * rotation and teardown. release() undoes all of this and must come last, since it nulls the
 * engine, renderer and preview session that the other paths read.
 */
package app.camera2;

import android.app.Activity;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.media3.common.f0_2;

import app.ads.query.Logger2;
import app.crypto.XorCodec;
import app.dialog.swipe.DelegatingListener;
import app.live.ui2.UiUtils;
import app.text.TextBuilder;
import app.util.AppUtils;
import app.util.CryptoTables;
import app.widget.TextHelper;

import com.lanvitor.rtc.LVConstants;
import com.lanvitor.rtc.LVRTCEngine;
import com.lanvitor.rtc.callback.LVRTCCallback;
import com.lanvitor.rtc.callback.LVRenderCallback;
import com.lanvitor.rtc.entity.LVAVConfig;
import com.lanvitor.rtc.internal.base.Frame;
import com.lanvitor.rtc.internal.base.ImageFrame;
import com.lanvitor.rtc.internal.base.ImageFrameSource;
import com.lanvitor.rtc.internal.base.VideoFrame;
import com.lanvitor.rtc.internal.jnibridge.LVJNIBridge;
import com.lanvitor.rtc.internal.listener.LVVideoFrameCaptureCallback;
import com.lanvitor.rtc.internal.render.LVDisplaySurfaceView;
import com.lanvitor.rtc.internal.render.LVDisplayViewInfo;
import com.lanvitor.rtc.internal.render.LVVideoRenderer;
import com.lanvitor.rtc.render.LVDisplayView;

import capture.EncoderOutputSurface;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.lanvitor.rtc.internal.base.FrameForwarder;
/**
 * onNewFrame is this class's Frame.a_2 callback. releaseSession removes this object from the
 * preview session's listener entries, so the session reaches it through that registry.
 */
public class RtcCaptureSession
        implements Frame.a_2 {
    /**
     * Assigned once in the static initializer and passed as the tag of every log call here,
     * including those in the inner classes.
     */
    public static final String logTag;
    /**
     * While null, onNewFrame drops every frame. release() sets it back to null.
     */
    public LVRTCEngine engine;
    public LVJNIBridge jniBridge;
    /**
     * Holds CameraSource.instance after start(). release() releases it but keeps the reference.
     */
    public CameraSource capturer;
    public Context context;
    public Handler mainHandler;
    public boolean captureEnabled;
    public boolean renderEnabled;
    public LVRTCCallback rtcCallback;
    public ImageFrameSource previewSession;
    public EncoderOutputSurface encoderSurface;
    public final Map<String, VideoFrame> frameBuffers = new ConcurrentHashMap<>();
    public int localRotation;
    public boolean autoRotate;
    public boolean useTextureOutput;
    public LVAVConfig avConfig;
    public FrameForwarder frameSink;
    public LVVideoRenderer renderer;
    public LVRenderCallback renderCallback;
    /**
     * Cleared under lock in release().
     */
    public Map<String, LVDisplayViewInfo> displayViews;
    /**
     * Uses -1 to mean "not chosen". start() passes it to setExposure only when it is not -1, and
     * release() resets it to -1.
     */
    public int cameraIndex;
    /**
     * Defaults to the front position. start() passes it to setFocus unless it is -1.
     */
    public int cameraPosition;
    public int displayRotation;
    public volatile int pendingWidth;
    public volatile int pendingHeight;
    public LVVideoFrameCaptureCallback frameCaptureCallback;
    public final Map<String, ImageFrame> captureSources;
    /**
     * Sent to the active renderer on configuration changes and surface changes. Set to ROTATION_0
     * in the constructor.
     */
    public int outputRotation;

    /**
     * Guards the clearing of displayViews in release().
     */
    public final Object lock;

    /**
     * Renderer-facing delegate bound to one display view. It decides whether that view may start
     * the camera on a preview texture.
     */
    public class RendererDelegate
            implements LVVideoRenderer.Delegate {
        public LVDisplayViewInfo displayView;

        public RendererDelegate(LVDisplayViewInfo displayViewInfo) {
            this.displayView = displayViewInfo;
        }

        @Override
        public void onFirstCaptureFrameDisplay(int p0, int p1) {
            Logger2.log(
                    (logTag),
                    (f0_2.g(new StringBuilder().append(xorDecode(
                            new byte[]{},
                            new byte[]{51, -128})).append(p0), xorDecode(
                            new byte[]{},
                            new byte[]{5, 73}), p1)));
        }

        /**
         * Starts the camera on the given texture only when a capturer exists and the bound view is
         * the local preview. It returns false in every other case, including when displayView is
         * null.
         */
        @Override
        public boolean setPreviewTexture(SurfaceTexture surfaceTexture) {
            Logger2.log(
                    (logTag),
                    (new StringBuilder().append(xorDecode(
                            new byte[]{},
                            new byte[]{-70, -88})).append(surfaceTexture).toString()));
            if (RtcCaptureSession.this.capturer != null) {
                LVDisplayViewInfo displayView = this.displayView;
                if (displayView != null && displayView.isLocalPreviewView()) {
                    return RtcCaptureSession.this.capturer.start6(false, surfaceTexture);
                }
            }
            return false;
        }

        /**
         * Only logs the four values. Nothing in this session changes here.
         */
        @Override
        public void updateOutputResolution(int width, int height, int rotation, int fps) {
            StringBuilder builder = new StringBuilder();
            XorCodec codec = CryptoTables.codec;
            TextBuilder.appendDecoded(codec, new byte[]{}, new byte[]{}, builder, width);
            TextBuilder.appendDecoded(codec, new byte[]{}, new byte[]{}, builder, height);
            TextBuilder.appendDecoded(codec, new byte[]{}, new byte[]{}, builder, rotation);
            Logger2.log(
                    (logTag),
                    (TextHelper.appendDecodedAndBuild(codec, new byte[]{}, new byte[]{}, builder, fps)));
        }
    }

    /**
     * Per-SurfaceView listener. surfaceWidth and surfaceHeight use -1 to mark "no size seen since
     * the surface was created". The first surfaceChanged after creation sets up the GL window
     * surface, and later ones with a new size only resize.
     */
    public class SurfaceCallback
            implements SurfaceHolder.Callback, View.OnLayoutChangeListener, ComponentCallbacks {
        public LVVideoRenderer renderer;
        public Context context;

        public int surfaceWidth;
        public int surfaceHeight;

        /**
         * Registers itself for layout changes at once. Configuration callbacks are registered
         * later, in surfaceCreated, and only when the context is an Activity.
         */
        public SurfaceCallback(LVVideoRenderer renderer, SurfaceView surfaceView) {
            this.surfaceWidth = -1;
            this.surfaceHeight = -1;
            this.renderer = renderer;
            surfaceView.addOnLayoutChangeListener(this);
            this.context = surfaceView.getContext();
        }

        /**
         * True only when this callback's renderer is non-null and is the session's current
         * renderer. Only that renderer receives the output rotation and may pause the capturer.
         */
        public final boolean isActiveRenderer() {
            if (RtcCaptureSession.this.renderer == this.renderer && this.renderer != null) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * A value of 2 is Configuration.ORIENTATION_LANDSCAPE, and it only selects the log
         * message. The display rotation is sent on every change, and the output rotation only to
         * the active renderer.
         */
        @Override
        public void onConfigurationChanged(Configuration configuration) {
            if (configuration.orientation == 2) {
                Logger2.log(
                        (RtcCaptureSession.logTag),
                        (xorDecode(
                                new byte[]{},
                                new byte[]{-123, 96}, 63)));
            } else {
                Logger2.log(
                        (RtcCaptureSession.logTag),
                        (xorDecode(
                                new byte[]{},
                                new byte[]{-112, 36}, 62)));
            }
            this.renderer.sendDisplaySurfaceRotate(RtcCaptureSession.getDisplayRotation(RtcCaptureSession.this));
            if (this.isActiveRenderer()) {
                this.renderer.sendOutputVideoRotate(RtcCaptureSession.this.outputRotation);
            }
        }

        /**
         * Only logs when a renderer is bound. The layout coordinates are ignored.
         */
        @Override
        public void onLayoutChange(
                View view,
                int p1,
                int p2,
                int p3,
                int p4,
                int p5,
                int p6,
                int p7,
                int p8) {
            if (this.renderer != null) {
                Logger2.log(
                        (RtcCaptureSession.logTag),
                        (xorDecode(
                                new byte[]{},
                                new byte[]{-89, -92})));
                Logger2.log(
                        (RtcCaptureSession.logTag),
                        (new StringBuilder().append(xorDecode(
                                new byte[]{},
                                new byte[]{83, 29})).append(RtcCaptureSession.getDisplayRotation(RtcCaptureSession.this)).toString()));
            }
        }

        /**
         * Does nothing without a renderer or a live Surface. Otherwise it pushes the output
         * rotation, then either resizes or performs first-time setup depending on the remembered
         * size.
         */
        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
            if (this.renderer != null) {
                if (surfaceHolder != null && surfaceHolder.getSurface() != null) {
                    XorCodec codec = CryptoTables.codec;
                    Logger2.log(
                            (RtcCaptureSession.logTag),
                            (new StringBuilder().append(codec.decode(
                                    new byte[]{},
                                    new byte[]{})).append(surfaceHolder.getSurface()).append(codec.decode(
                                    new byte[]{},
                                    new byte[]{})).append(width).append(codec.decode(
                                    new byte[]{},
                                    new byte[]{})).append(height).append(codec.decode(
                                    new byte[]{},
                                    new byte[]{})).append(RtcCaptureSession.getDisplayRotation(RtcCaptureSession.this)).toString()));
                    if (this.isActiveRenderer()) {
                        this.renderer.sendOutputVideoRotate(RtcCaptureSession.this.outputRotation);
                    }
                    // Resize path: runs only when a size was already recorded and differs. For
                    // example, going from 1080x1920 to 1920x1080 sends the current display
                    // rotation and then the new size.
                    if (this.surfaceWidth != -1 && this.surfaceHeight != -1 && (width != this.surfaceWidth || height != this.surfaceHeight)) {
                        this.renderer.sendDisplaySurfaceRotate(RtcCaptureSession.getDisplayRotation(RtcCaptureSession.this));
                        this.renderer.sendUpdateDisplaySurfaceSize(width, height);
                    }
                    // First change since surfaceCreated reset the size to -1. The capturer is
                    // paused first, and only for the active renderer, before the window surface is
                    // created and GL is prepared. setHasSetPreview(false) marks the preview
                    // texture as not yet set on that surface.
                    if (this.surfaceWidth == -1 && this.surfaceHeight == -1) {
                        if (RtcCaptureSession.this.capturer != null && this.isActiveRenderer()) {
                            RtcCaptureSession.this.capturer.pause();
                        }
                        this.renderer.initPreviewWindowSurface(surfaceHolder.getSurface());
                        this.renderer.setHasSetPreview(false);
                        this.renderer.preparePreviewWindowSurfaceGL(this.isActiveRenderer());
                    }
                    // Recording the size sends later calls to the resize branch instead of
                    // repeating setup.
                    this.surfaceWidth = width;
                    this.surfaceHeight = height;
                }
            }
        }

        /**
         * Registering with the Activity lets onConfigurationChanged report rotations. Resetting
         * the size to -1 makes the next surfaceChanged run the full setup again for the new
         * surface.
         */
        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            if (this.context instanceof Activity) {
                ((Activity) this.context).registerComponentCallbacks(this);
            }

            if (this.renderer != null) {
                if (surfaceHolder != null && surfaceHolder.getSurface() != null) {
                    Logger2.log(
                            (RtcCaptureSession.logTag),
                            (new StringBuilder().append(xorDecode(
                                    new byte[]{},
                                    new byte[]{21, 126})).append(surfaceHolder.getSurface()).toString()));
                    this.surfaceWidth = -1;
                    this.surfaceHeight = -1;
                }
            }
        }

        /**
         * Unregisters the configuration callbacks that surfaceCreated added, then frees the
         * renderer's window surface if the holder still has a Surface.
         */
        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            if (this.context instanceof Activity) {
                ((Activity) this.context).unregisterComponentCallbacks(this);
            }

            if (this.renderer != null) {
                if (surfaceHolder != null && surfaceHolder.getSurface() != null) {
                    this.renderer.destroyPreviewWindowSurface();
                }
            }
        }

        /**
         * Required by ComponentCallbacks. It is left empty.
         */
        @Override
        public void onLowMemory() {
        }
    }

    static {
        logTag = xorDecode(new byte[]{}, new byte[]{92, 29});
    }

    /**
     * Both rotations start at ROTATION_0, and camera index and pending size start at the -1
     * "unset" value. mainHandler posts to the main looper, and release() flushes it.
     */
    public RtcCaptureSession(Context context) {
        this.outputRotation = LVConstants.LVVideoRotation.ROTATION_0.rotation();

        this.displayRotation = this.outputRotation;
        this.captureEnabled = true;
        this.renderEnabled = true;
        this.cameraPosition = LVConstants.LVRTCCameraPosition.FRONT.value();
        this.cameraIndex = -1;
        this.pendingWidth = -1;
        this.pendingHeight = -1;
        this.lock = new Object();
        this.displayViews = new ConcurrentHashMap<>();
        this.captureSources = new ConcurrentHashMap<>();
        this.context = context;
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Ignores the session argument and returns the device display rotation in degrees from
     * AppUtils.
     */
    public static int getDisplayRotation(RtcCaptureSession session) {
        return AppUtils.getDisplayRotationDegrees();
    }

    /**
     * Copies the public view's settings into a new internal info object and attaches the given
     * context. It does not set a renderer on the result.
     */
    public final LVDisplayViewInfo buildDisplayViewInfo(Context context, LVDisplayView displayView) {
        LVDisplayViewInfo displayViewInfo = new LVDisplayViewInfo();
        displayViewInfo.setUid(displayView.getUid());
        displayViewInfo.setContentMode(displayView.getContentMode());
        displayViewInfo.isLocalPreviewView(displayView.isLocalPreviewView());
        displayViewInfo.setDisplaySurfaceView(displayView.getDisplaySurfaceView());
        displayViewInfo.setLayoutContainer(displayView.getLayoutContainer());
        displayViewInfo.isFlippedHorizontally(displayView.isFlippedHorizontally());
        displayViewInfo.isZOrderMediaOverlay(displayView.isZOrderMediaOverlay());
        displayViewInfo.setSurfaceView(displayView.getSurfaceView());
        displayViewInfo.setDisplayContext(context);
        return displayViewInfo;
    }

    /**
     * Pending main-thread messages are removed first, so nothing queued runs against the objects
     * torn down below. Camera index, config and position then return to their constructor
     * defaults, which lets a later start() begin fresh.
     */
    public void release() {
        Logger2.log(
                (logTag),
                (xorDecode(
                        new byte[]{},
                        new byte[]{52, -101}, 14)));
        if (this.mainHandler != null) {
            this.mainHandler.removeCallbacksAndMessages((null));
        }

        this.releaseSession();
        if (this.frameSink != null) {
            this.frameSink.halt();
            this.frameSink = null;
        }

        if (this.capturer != null) {
            this.capturer.release();
        }

        this.cameraIndex = -1;
        this.avConfig = null;
        this.cameraPosition = LVConstants.LVRTCCameraPosition.FRONT.value();
        this.engine = null;
        if (this.renderer != null) {
            this.renderer.release();
            this.renderer = null;
        }

        synchronized (this.lock) {
            if (this.displayViews != null) {
                this.displayViews.clear();
            }

            return;
        }
    }

    /**
     * A null config is logged and ignored, and the previous config is kept. Otherwise the config
     * is stored for the next start(), and any existing renderer gets the encode size and frame
     * rate right away.
     */
    public void updateConfig(LVAVConfig lVAVConfig) {
        Logger2.log((logTag),
                (new StringBuilder().append(xorDecode(
                        new byte[]{},
                        new byte[]{-21, 9})).append(lVAVConfig == null ? (xorDecode(
                        new byte[]{},
                        new byte[]{-98, 88})) : lVAVConfig.toString()).toString()));
        if (lVAVConfig == null) return;

        this.avConfig = lVAVConfig;
        if (this.renderer != null) {
            int encodeWidth = this.avConfig.getVideoEncodeWidth();
            int encodeHeight = this.avConfig.getVideoEncodeHeight();
            if (this.renderer != null) {
                this.renderer.sendOutputResolutionChange(encodeWidth, encodeHeight, false);
                this.renderer.setOutputFps(this.avConfig.getVideoFrameRate());
            }
        }
    }

    /**
     * Needs both a layout container and a context. Otherwise it only logs. The new SurfaceView is
     * bound to the renderer already held by displayViewInfo, so that renderer must be set before
     * this call.
     */
    public final void attachDisplaySurface(Context context, LVDisplayViewInfo displayViewInfo) {
        XorCodec codec = CryptoTables.codec;
        Logger2.log(
                (logTag),
                codec.decode(new byte[]{}, new byte[]{}) + context
                        + codec.decode(new byte[]{}, new byte[]{}) + displayViewInfo);
        if (displayViewInfo.getLayoutContainer() != null) {
            if (context != null) {
                // Both -1 values are ViewGroup.LayoutParams.MATCH_PARENT, so the surface fills its
                // container.
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(-1, -1);
                LVDisplaySurfaceView surfaceView = new LVDisplaySurfaceView(context);
                SurfaceHolder surfaceHolder = (surfaceView).getHolder();
                SurfaceCallback callback = new SurfaceCallback(displayViewInfo.getDisplayRender(), surfaceView);
                surfaceHolder.addCallback(callback);
                displayViewInfo.setDisplaySurfaceView(surfaceView);
                displayViewInfo.getLayoutContainer().addView(surfaceView, lp);
                surfaceView.setZOrderMediaOverlay(displayViewInfo.isZOrderMediaOverlay());
                Logger2.log(
                        (logTag),
                        (new StringBuilder().append(codec.decode(new byte[]{}, new byte[]{})).append(displayViewInfo.isLocalPreviewView()).toString()));
                return;
            }
        }

        Logger2.log(
                (logTag), (codec.decode(new byte[]{}, new byte[]{})));
    }

    /**
     * Returns true on every path.
     */
    public boolean start() {
        Logger2.log(
                (logTag),
                (xorDecode(
                        new byte[]{},
                        new byte[]{-24, 80})));

        Context ctx = this.context;
        // Picks Camera2Capturer when SurfaceTexture is supported and CameraPreview otherwise. The
        // result is shared through the static field by every session.
        if (CameraSource.instance == null) {
            synchronized (CameraSource.class) {
                if (CameraSource.supportsSurfaceTexture(ctx)) {
                    CameraSource.instance = new Camera2Capturer(ctx);
                } else {
                    CameraSource.instance = new CameraPreview(ctx);
                }
            }
        }

        this.capturer = CameraSource.instance;
        // The capture size is applied only if updateConfig ran before start(). A config set later
        // reaches only the renderer.
        if (this.avConfig != null) {
            this.capturer.setSize(this.avConfig.getVideoCaptureWidth(), this.avConfig.getVideoCaptureHeight());
            this.capturer.log(UiUtils.appendAndBuild(new StringBuilder(), xorDecode(new byte[]{}, new byte[]{-1, 13}, 18), false));
            this.capturer.sizeNormal = false;
        }

        // Position and index are forwarded only when they are not the -1 "unset" value. Both calls
        // pass false as the second argument.
        if (this.cameraPosition != -1) {
            this.capturer.setFocus(this.cameraPosition, false);
        }

        if (this.cameraIndex != -1) {
            this.capturer.setExposure(this.cameraIndex, false);
        }

        // The capturer's callback and listener are replaced on each start(), so the most recently
        // started session receives its events.
        this.capturer.callback = new DelegatingListener(this, 14);

        this.capturer.listener = CallbackInvoker.LEVEL_LOW;
        this.capturer.stop();
        // Starts the preview session only when one exists and is not already running.
        if (this.previewSession != null && !this.previewSession.running) {
            this.previewSession.start();
        }
        return true;
    }

    /**
     * Releases the session first. It then removes this object from the session's listeners under
     * the registry's write lock, skipping the removal when the entries are empty, and finally
     * drops the reference.
     */
    public final void releaseSession() {
        if (this.previewSession != null) {
            this.previewSession.release();
            Frame.ListenerRegistry mapHolder = this.previewSession.listeners;
            mapHolder.lock.writeLock().lock();
            if (!mapHolder.entries.isEmpty()) {
                mapHolder.entries.remove(this);
            }
            mapHolder.lock.writeLock().unlock();
            this.previewSession = null;
        }
    }

    /**
     * Drops any frame that is not an ImageFrame, any frame that arrives while no engine is set,
     * and any frame with a null buffer.
     */
    @Override
    public void onNewFrame(Frame frame) {
        if (frame instanceof ImageFrame) {
            if (this.engine != null) {
                ImageFrame imageFrame = (ImageFrame) frame;
                if (imageFrame.buffer() == null) {
                    return;
                }
                LVRTCEngine lvrtcEngine = this.engine;
                ByteBuffer byteBuffer = imageFrame.buffer();
                int width = imageFrame.getWidth();
                int height = imageFrame.getHeight();
                int rotation = imageFrame.getRotation();
                // The format code passed to sendVideoFrame is 0, held in the variable named NV21.
                int NV21 = 0;
                long timestamp = imageFrame.getTimestamp();

                String mediaSideInfo;
                // The side info comes from rtcCallback for each frame. It is null when no callback
                // is set.
                if (this.rtcCallback != null) {
                    mediaSideInfo = this.rtcCallback.onMediaSideInfoInPublishVideoFrame();
                } else {
                    mediaSideInfo = null;
                }

                lvrtcEngine.sendVideoFrame(byteBuffer, width, height, rotation, NV21, timestamp, mediaSideInfo);
            }
        }
    }

    // XORs the first length bytes of data in place with the repeating key and reads them as UTF-8.
    private static String xorDecode(byte[] data, byte[] key, int length) {
        // The key index wraps to 0 when it reaches the key length. With a 2-byte key and length 5,
        // data bytes 0 to 4 are XORed with key bytes 0, 1, 0, 1, 0.
        int keyIndex = 0;
        for (int index = 0; index < length; index++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Decodes the whole array by using its full length as the count.
     */
    private static String xorDecode(byte[] data, byte[] key) {
        return xorDecode(data, key, data.length);
    }
}
