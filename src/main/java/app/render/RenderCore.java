/*
 * Drives one camera preview through OpenGL ES. Each incoming frame is latched or uploaded into an
 * offscreen input texture. Effect and colour-filter passes then write it into a camera render
 * target, which is composited with other video layers onto the screen window surface and, if
 * needed, re-rendered at encode size for recording or live streaming. configurePreview must run
 * before frames render, because it allocates the camera target, the input stage and the filter
 * chain that renderFrame reads. renderFrame, drawLayers, getDrawable and prepareDrawable share
 * cached Drawable2d geometry, which is dropped whenever sizes or modes change. GL calls need an
 * EGL context current on the calling thread, and most nested helpers report failure as negative
 * codes shifted by a further 100 per stage instead of throwing.
 */
package app.render;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Surface;

import androidx.media3.common.f0_2;

import appcontext.App;
import app.camera.FrameData;
import app.core3.AppManager;
import dimen.DimenUtils;
import app.download2.CacheManager;
import app.render2.DrawableFactory;
import app.render2.TextureRotations;
import egl.EglCore;
import egl.EglSurface;
import egl.EglSurfaceBase;
import app.report.ErrorReporter;
import app.facetrack.CameraController;
import app.facetrack.EffectListener;
import facetrack.StickerCallback;
import app.facetrack.StickerPreloader;
import geometry.CoordPair;
import gpu.filter.AlphaMixFilter;
import gpu.filter.FilterGroup;
import gpu.filter.GlFilter;
import gpu.filter.LuminanceMaskFilter;
import gpu.filter.ShaderParams;
import app.image2.ImageHolder;
import app.layout2.LayoutRects;
import app.live.LiveStreamEngine;
import app.util.AppUtils;
import app.audio4.OutputSurfaceProcessor;
import ad.template.Template;
import app.util3.ScreenUtils;
import app.zoom.ZoomState;
import beauty.BeautyEffectConfig;
import app.text.TextBuilder;

import com.beldetia.common.apisex.DualStoreCache;
import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.show.pages.photo.camera.face.StickerBean;
import com.beldetia.vcall.dimensutils.Beam9DimensUtils;
import com.obleno.recordlib.service.glrecoder.filter.Rotation;
import com.obleno.recordlib.service.glrecoder.gles.Drawable2d;
import com.obleno.recordlib.service.glrecoder.gles.FullFrameDrawer;
import com.obleno.recordlib.service.glrecoder.gles.Texture2dProgram;
import com.obleno.recordlib.service.model.processor.PassthroughProcessor;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Holds all render state for one camera instance. Only the volatile and atomic fields are built
 * for access from other threads. Everything else is read and written without locks, so calls that
 * touch it should stay on the thread that owns the EGL context.
 */
public final class RenderCore {
    /**
     * Four corners in normalized device coordinates, ordered bottom-left, bottom-right, top-left,
     * top-right. Drawn as two-component vertices in a triangle strip, they cover the whole
     * viewport.
     */
    public static final float[] FULL_QUAD_VERTICES = {-1.0F, -1.0F, 1.0F, -1.0F, -1.0F, 1.0F, 1.0F, 1.0F};
    /**
     * Window surface for the video encoder. It is used only when useOes is set, and renderFrame
     * skips encoding a frame if it is null or cannot be made current.
     */
    public EglSurface encoderSurface;
    /**
     * Optional second window. After the main swap it receives a copy of the camera target each
     * frame, drawn with screenDrawable at the target texture's size.
     */
    public EglSurface displaySurface;
    /**
     * Offscreen target at encode size. Its texture is what gets presented to the encoder surface
     * or handed to the passthrough processor.
     */
    public DualStoreCache recorder;
    /**
     * Frame timestamp of the last encoded frame. Encoding skips any frame less than 25 ms later,
     * and the value is zeroed whenever targets are rebuilt so the next frame can be encoded at
     * once.
     */
    public long encodeTimestampNs;
    /**
     * Geometry for the main camera quad. prepareDrawable builds it lazily and keeps it until
     * clearDrawables or releaseDrawables drops the reference.
     */
    public Drawable2d currentDrawable;
    /**
     * Last raw frame width, height and rotation given to configurePreview. renderFrame compares
     * each incoming frame with these three values to detect a change.
     */
    public int previewWidth;
    public int previewHeight;
    public int previewRotation;
    /**
     * Camera target size, that is the preview size with width and height swapped when the rotation
     * is 90 or 270 degrees.
     */
    public int outputWidth;
    public int outputHeight;
    /**
     * Screen window size, used for the default framebuffer viewport and as the reference for all
     * layer geometry.
     */
    public int viewWidth;
    public boolean useFullPreview;
    public int viewHeight;
    public boolean previewPaused;
    /**
     * Set once the window surface is released, so the next size change builds it again.
     */
    public boolean recreateSurface;
    /**
     * Face effect controller. When enabled it processes the camera texture before the colour
     * filter and draws its overlay after it. It also renders the matting mask.
     */
    public CameraController stickerEffect;
    /**
     * Encoder texture coordinates from createTexCoords that crop the camera target to the encode
     * aspect ratio. The flipped set is used for front cameras.
     */
    public FloatBuffer texCoordBufferNormal;
    public FloatBuffer texCoordBufferFlipped;
    /**
     * Draws a still snapshot or a bitmap sequence into the encoder framebuffer while a snapshot is
     * requested.
     */
    public FrameRenderer photoWriter;
    public FrameRenderer overlayWriter;
    /**
     * Pending bitmap and rectangle for the encoder overlay. renderFrame hands the bitmap to
     * overlayWriter and then clears it.
     */
    public OverlayFrame overlayFrame;
    public boolean initialized;
    public long lastFrameTimeMs;
    /**
     * Gates the overlay bitmap pass in ensureShaderProgram. It is volatile, so a write from
     * another thread is seen by the next render pass.
     */
    public volatile boolean shadersEnabled;
    public volatile OverlayState overlayPass;
    public GlFilter outputFilter;
    /**
     * Lazily built pass-through program for the overlay bitmap pass. A failed build releases it,
     * and the next pass tries again.
     */
    public volatile GlProgramHelper glProgram;
    /**
     * Colour filter chain built by setFilter. It draws the processed camera frame into the camera
     * target's framebuffer.
     */
    public GlFilter filter;
    public EglCore eglCore;
    public int beautyType;
    /**
     * Holds the screen window surface and its EGL core. renderFrame draws only while its surface
     * state is 0.
     */
    public EglHolder deviceSurface;
    public FullFrameDrawer textureDrawer;
    public EffectPipeline filterBank;
    public Texture2dProgram textureProgram;
    public String currentFilterName;
    /**
     * Offscreen camera target at output size. Every later pass (screen, display copy, encoder)
     * samples its texture.
     */
    public DualStoreCache camera;
    /**
     * Matting resources created by setFrameSource. It is null whenever no replacement frame is
     * active.
     */
    public RemoteViewUpdater renderTargets;
    public ImageHolder previewFrame;
    /**
     * Input stage: an OES or 2D texture plus a framebuffer that turn each raw frame into an RGBA
     * output texture read by the effect passes.
     */
    public RenderTargets fboSet;
    public String aiRenderUid;
    /**
     * Timestamp of the last frame that went through the effect pipeline. Frames closer than 25 ms
     * to it only redraw the existing camera target.
     */
    public long lastProcessedFrameNs;
    public int encodeWidth;
    /**
     * Bitmaps cycled into the encoder while a snapshot is requested for output type 0. The index
     * advances by one entry every frameIntervalMs milliseconds and wraps at the end.
     */
    public Bitmap[] frameSequence;
    public long frameIntervalMs;
    public int encodeHeight;
    /**
     * Enables rotation of the encoder output. The angle depends on host.frontCamera and is chosen
     * just before the final encoder draw.
     */
    public boolean mirrorOutput;
    public Drawable2d encoderDrawable;
    public long lastFrameSwitchMs;
    public Drawable2d screenDrawable;
    /**
     * With output type 6, forces prepareDrawable and getDrawable to rebuild their geometry on
     * every call.
     */
    public boolean skipSecondary;
    /**
     * Geometry for copying the input texture straight into the camera target. It is computed once
     * and nulled by configurePreview so the next frame recomputes it.
     */
    public Drawable2d cropDrawable;
    public ZoomState splitLayout;
    public Drawable2d secondaryDrawable;
    public OutputSurfaceProcessor mediaProcessor;
    public final float[] mvpMatrix = new float[16];
    public float scale = 1.0F;
    public boolean useTexCoordsFlipped = true;
    /**
     * Selects the encoder path. True draws into encoderSurface with an EGL presentation time;
     * false hands the encoded texture to a PassthroughProcessor's listener.
     */
    public boolean useOes = false;
    public EffectListener.EffectState stickerListener = null;
    /**
     * Effect beauty path switched by codes 31 and 32, with the config they carry.
     */
    public boolean useEffectPath;
    public BeautyEffectConfig effectConfig;
    /**
     * Per-slot layer geometry, indexed by layer position. Slots outside 0..15 are never cached,
     * and getDrawable returns null for them.
     */
    public final Drawable2d[] drawableCache = new Drawable2d[16];
    public Template layoutOptions = null;
    public Bitmap snapshot = null;
    public Rect cropRect = null;
    /**
     * While set, the camera frame is not drawn into the encoder and the screen preview draw is
     * skipped. The photo or the frame sequence is shown in the encoder instead.
     */
    public final AtomicBoolean snapshotRequested = new AtomicBoolean(false);
    public int overlayFrames = 0;
    public int overlayFrameLimit = 0;
    public int filterType = 0;
    public boolean filterApplied = false;
    /**
     * Pipeline variant. Mode 6 draws only layers. Mode 4 uses fixed hand-built layouts. Mode 5
     * copies the input without effects and, like mode 2, never uses flipped encoder coordinates.
     * Mode 3 picks the initial beauty filter, and mode 1 forces beauty off.
     */
    public int renderMode = 1;
    public boolean useGpuPath = true;
    public boolean mirrorInput = false;
    public int outputType = 0;
    /**
     * Placement mode for the main quad. Only 0, 1 and 2 produce geometry for output type 0, so the
     * default of -1 leaves it null there.
     */
    public int rotationMode = -1;
    public int rotationLevel = 0;
    /**
     * Target rate for the frame dropper in renderFrame. It is atomic so another thread can change
     * it while frames render.
     */
    public final AtomicInteger outputFps = new AtomicInteger(15);
    public int frameIndex = 0;
    public boolean flipHorizontal = false;
    public int faceOrientation = -1;
    public boolean skipRender = false;
    public int renderFrameCount = 0;
    /**
     * Frame-rate measurement and dropping state. renderFps is refreshed every three-second window,
     * and the three counters steer which frames are skipped before encoding.
     */
    public int lastFpsFrameCount = 0;
    public int renderFps = 0;
    public long fpsWindowStartMs = 0L;
    public int fpsDropCounter = 0;
    public int fpsHoldCounter = 0;
    public int fpsCarry = 0;
    public final LayerManager drawableStage = new LayerManager();
    public StickerBean currentSticker = null;
    public StickerBean giftSticker = null;
    public TuningParams tuningParams = new TuningParams();
    public boolean mirrorPreview = true;
    /**
     * Input kind. Types 2 and 3 use a plain 2D texture path. Others use an external OES texture
     * fed by a SurfaceTexture. Type 2 also bypasses the effect pass.
     */
    public int sourceType;
    public final StickerCallback stickerCallback;
    public boolean useAiOverlay;
    public final FaceLayer.DetectedFace aiRenderParams;
    public RectF aiRect;
    public boolean skipOverlay;
    public boolean debug;
    /**
     * Log prefix containing this object's identity hash, so interleaved lines from several cores
     * can be told apart.
     */
    public final String tag;
    public CameraEncoder host;
    public FloatBuffer vertexBuffer;
    public FloatBuffer texCoordBufferDefault;
    public final int cameraId;
    public final boolean isFrontCamera;

    public RenderCore(CameraEncoder host, int cameraId, int renderMode, boolean isFrontCamera) {
        Rotation rotation = Rotation.ROTATION_270;
        sourceType = 1;
        stickerCallback = new StickerPanelListener(this);
        useAiOverlay = true;
        aiRenderParams = new FaceLayer.DetectedFace();
        aiRect = null;
        skipOverlay = false;
        tag = TextBuilder.newBuilderWith("Core(").append(System.identityHashCode(this)).append(") ").toString();
        this.host = host;
        // The MVP starts as identity; GlUtil.getMatrix later applies scale and rotation to this
        // same array.
        Matrix.setIdentityM(mvpMatrix, 0);
        // Direct buffer sized at 4 bytes per float and converted to a FloatBuffer. It is rewound
        // to position 0 so GL reads from the first vertex.
        float[] vertices = FULL_QUAD_VERTICES;
        ((Buffer) (vertexBuffer = f0_2.j(ByteBuffer.allocateDirect(vertices.length * 4))).put(vertices)).position(0);
        // Default texture coordinates; configurePreview later replaces them with coordinates
        // computed for the output size.
        float[] texCoords = TextureRotations.NORMAL;
        ((Buffer) (texCoordBufferDefault = f0_2.j(ByteBuffer.allocateDirect(texCoords.length * 4))).put(texCoords))
                .position(0);
        this.renderMode = renderMode;
        this.cameraId = cameraId;
        this.isFrontCamera = isFrontCamera;
    }

    /**
     * Null-tolerant validity check.
     */
    public static boolean isSurfaceValid(Surface surface) {
        return surface != null && surface.isValid();
    }

    /**
     * Tears down the screen window surface when the view's surface goes away. The overlay GL
     * objects must be released while a context is current, so it tries the window surface first
     * and then the dummy surface. If both fail it throws, and nothing is released.
     */
    public void onCameraSurfaceDestroyed(Surface surface) {
        String prefix = TextBuilder.newBuilderWith("cameraSurfaceDestroyed(").append(System.identityHashCode(surface))
                .append(") Valid(").append(surface != null && surface.isValid()).append(")").toString();
        log(prefix + " start");
        // Before configuration there is nothing to tear down.
        if (!initialized) {
            log("cameraSurfaceDestroyed called before init");
            return;
        }
        EglHolder holder = deviceSurface;
        if (holder == null) {
            log(prefix + " no device surface!");
            return;
        }
        // makeCurrent returns 0 on success; any other code triggers the dummy-surface fallback.
        int makeCurrentResult = holder.makeCurrent();
        if (makeCurrentResult != 0) {
            int dummyResult = deviceSurface.makeCurrentDummy();
            if (dummyResult != 0) {
                log(prefix + " Unable to make screen window surface current, " + makeCurrentResult + ", " + dummyResult
                        + "!");
                throw new RuntimeException(androidx.appcompat.view.menu.a_2.j(
                        "Unable to make screen window surface current, ", makeCurrentResult, ", ", dummyResult, "!"));
            }
        }
        CameraController controller = stickerEffect;
        if (controller != null) {
            controller.onPause();
        }
        // Matting textures, framebuffers and filters are freed here, while a context is still
        // current.
        releaseOverlay();
        // The context is unbound before the window surface is destroyed, so the surface is not
        // current when released.
        eglCore.makeNothingCurrent();
        deviceSurface.releaseSurface();
        recreateSurface = true;
        // The final makeCurrent result is only logged for diagnosis and not acted on.
        log(prefix + " end : result = " + deviceSurface.makeCurrent());
    }

    /**
     * Drops cached geometry references without releasing them. This forces prepareDrawable,
     * getDrawable and the crop step to rebuild on next use. releaseDrawables is the variant that
     * also releases the drawableStage slots.
     */
    public final void clearDrawables() {
        currentDrawable = null;
        cropDrawable = null;
        Arrays.fill(drawableCache, null);
    }

    /**
     * Clears the bound framebuffer's colour buffer (16384 is GL_COLOR_BUFFER_BIT). The clear
     * colour is chosen by output type: fully transparent for type 6, and one of two opaque colours
     * otherwise.
     */
    public final void clearScreen() {
        int type = this.outputType;
        if (type == 8) {
            GLES20.glClearColor(0.1059F, 0.0784F, 0.1569F, 1.0F);
        } else if (type == 6) {
            GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
        } else {
            GLES20.glClearColor(0.1176F, 0.1176F, 0.1176F, 1.0F);
        }
        GLES20.glClear(16384);
    }

    /**
     * Returns the cached main camera quad. It is built only when none exists, or on every call for
     * type 6 with skipSecondary when drawAllLayers is set. Callers pass useGpuPath as
     * drawAllLayers, which picks one of two tables. Without it, placement follows rotationMode.
     * With it, type 8 uses rotationLevel, type 6 a split layout, and other types need the camera
     * target. If no branch matches, currentDrawable stays null and callers skip the draw.
     */
    public final Drawable2d prepareDrawable(int width, int height, boolean drawAllLayers) {
        if (currentDrawable == null || this.outputType == 6 && skipSecondary && drawAllLayers) {
            if (!drawAllLayers) {
                int type = this.outputType;
                if (type == 8) {
                    currentDrawable = DrawableFactory.createPhotoDrawable(width, height, outputWidth, outputHeight,
                            this.rotationMode, layoutOptions, renderMode, mirrorInput, 0, false, false);
                } else if (type == 13) {
                    currentDrawable = DrawableFactory.createGridDrawable(outputWidth, outputHeight, this.rotationMode,
                            viewWidth, viewHeight, flipHorizontal, faceOrientation, false, false);
                } else if (type == 0) {
                    int mode = this.rotationMode;
                    if (mode == 0) {
                        FaceLayer.DetectedFace params;
                        // With useAiOverlay off and track parameters present, the quad follows the
                        // tracked region. A missing region defaults to aiRect the first time.
                        if (!useAiOverlay && (params = aiRenderParams) != null) {
                            if (params.bounds == null) {
                                params.bounds = aiRect;
                            }
                            currentDrawable = DrawableFactory.createAiDrawable(params, viewWidth, viewHeight, false,
                                    false);
                        } else {
                            currentDrawable = DrawableFactory.createFitDrawable(width, height, outputWidth,
                                    outputHeight, 0, false, false);
                        }
                    } else if (mode == 2) {
                        // Rotation modes 2 and 1 pick the secondary and primary placements from
                        // tuningParams. Any other mode leaves currentDrawable null.
                        currentDrawable = DrawableFactory.createSecondaryDrawable(tuningParams, outputWidth,
                                outputHeight, viewWidth, viewHeight, 0, false, false);
                    } else if (mode == 1) {
                        currentDrawable = DrawableFactory.createPrimaryDrawable(tuningParams, outputWidth,
                                outputHeight, viewWidth, viewHeight, 0, false, false);
                    }
                }
            } else {
                int type = this.outputType;
                if (type == 8) {
                    currentDrawable = DrawableFactory.createPhotoDrawable(width, height, outputWidth, outputHeight,
                            rotationLevel, layoutOptions, renderMode, mirrorInput, 0, false, false);
                } else if (type == 6) {
                    currentDrawable = DrawableFactory.createSplitDrawable(width, height, outputWidth, outputHeight, 0,
                            viewHeight, skipSecondary, splitLayout, false);
                } else if (type == 13) {
                    currentDrawable = DrawableFactory.createGridDrawable(outputWidth, outputHeight, 0, viewWidth,
                            viewHeight, flipHorizontal, faceOrientation, false, false);
                } else if (camera != null) {
                    FaceLayer.DetectedFace params;
                    if (!useAiOverlay && (params = aiRenderParams) != null) {
                        if (params.bounds == null) {
                            params.bounds = aiRect;
                        }
                        currentDrawable = DrawableFactory.createAiDrawable(params, viewWidth, viewHeight, false, false);
                    } else {
                        currentDrawable = DrawableFactory.createFitDrawable(width, height, outputWidth, outputHeight, 0,
                                false, false);
                    }
                }
            }
        }
        return currentDrawable;
    }

    /**
     * Creates the window surface for the given Surface and installs it in deviceSurface. It
     * returns false without a core or with an invalid surface, and null arguments throw. An
     * existing surface whose state is nonzero is kept, returning true, unless forceRecreate is
     * set; otherwise it is released first. Failures are coded -1 (surface invalid), -2 (holder has
     * no core) and -10 (constructor threw). They are logged and reported to the host as error -2.
     */
    public final boolean createScreenSurface(Surface surface, boolean forceRecreate) {
        if (eglCore == null) {
            return false;
        }
        if (surface == null) {
            throw new RuntimeException("Surface is null");
        }
        if (deviceSurface == null) {
            throw new RuntimeException("DeviceSurface is null");
        }
        String prefix = TextBuilder.newBuilderWith("createScreenWindowSurface(").append(System.identityHashCode(surface))
                .append(")").toString();
        if (!surface.isValid()) {
            log(prefix + " Surface Invalid!");
            return false;
        }
        if (deviceSurface.hasSurface()) {
            if (deviceSurface.checkWindowStatus() != 0 && !forceRecreate) {
                return true;
            }
            deviceSurface.releaseSurface();
        }
        EglHolder holder = deviceSurface;
        int result;
        if (!surface.isValid()) {
            result = -1;
        } else {
            EglCore core = holder.eglCore;
            if (core == null) {
                result = -2;
            } else {
                EglSurface windowSurface = null;
                // The constructor's exception is caught and turned into code -10, so the caller
                // gets false instead of a crash.
                try {
                    windowSurface = new EglSurface(core, surface, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (windowSurface == null) {
                    result = -10;
                } else {
                    // The swap is atomic, so the holder never points at a released surface. The
                    // old surface is unbound from the context before it is released.
                    EglSurface previous = holder.surfaceRef.getAndSet(windowSurface);
                    if (previous != null) {
                        core.makeNothingCurrent();
                        previous.release();
                    }
                    result = 0;
                }
            }
        }
        if (result != 0) {
            log(prefix + " createRealDeviceSurface - Failed(" + result + ")");
            CameraEncoder encoder = host;
            if (encoder != null) {
                encoder.setInitError2(-2);
            }
            return false;
        }
        return true;
    }

    public void applyZoomState(ZoomState zoomState) {
        splitLayout = zoomState;
        clearDrawables();
    }

    /**
     * Releases every slot of drawableStage and clears the main and per-slot geometry, so all of it
     * is rebuilt on the next frame.
     */
    public void releaseDrawables() {
        LayerManager stage = drawableStage;
        for (int index = 0; index < stage.slots.size(); index++) {
            FilterSlot slot = stage.slots.get(index);
            if (slot != null) {
                slot.release();
            }
        }
        currentDrawable = null;
        Arrays.fill(drawableCache, null);
    }

    @Override
    public void finalize() throws Throwable {
        if (initialized) {
            log("finalize - destory not called!");
            ErrorReporter.report("LMRenderCore");
        }
        super.finalize();
    }

    /**
     * Releases the encoder target and window. Zeroing encodeTimestampNs lets the first frame after
     * re-creation encode without waiting 25 ms.
     */
    public final void releaseEncoderSurfaces() {
        DualStoreCache encoderTarget = recorder;
        if (encoderTarget != null) {
            encoderTarget.release();
            recorder = null;
        }
        EglSurface surface = encoderSurface;
        if (surface != null) {
            surface.release();
            encoderSurface = null;
        }
        encodeTimestampNs = 0L;
    }

    /**
     * Renders one frame in six steps. (1) It reconfigures targets on a size or rotation change.
     * (2) It pushes the frame into the input texture and derives frameTimestamp. (3) At most every
     * 25 ms of frame time, it runs effects and the colour filter into the camera target. (4) It
     * composites onto the screen and the display surface. (5) It drops frames toward outputFps.
     * (6) For trigger 1 it re-renders into the encoder. Nothing runs unless initialized, hosted,
     * and the screen surface state is 0.
     */
    public void renderFrame(FrameData frame, int trigger) {
        if (!initialized) {
            return;
        }
        if (host == null) {
            return;
        }
        EglHolder holder = deviceSurface;
        if (holder == null) {
            return;
        }
        if (holder.checkWindowStatus() != 0) {
            return;
        }
        int maskResult = -1;
        // Frames of type 0, of zero size or with sourceType -1 never reconfigure. Only a frame
        // whose source matches the current sourceType can resize the targets.
        if (frame != null && frame.type != 0 && frame.width != 0 && frame.height != 0) {
            int frameSource = frame.extra;
            if (frameSource != -1) {
                int frameWidth = frame.width;
                int frameHeight = frame.height;
                int frameRotation = frame.rotation;
                boolean sizeChanged = !(frameWidth == previewWidth && frameHeight == previewHeight
                        && frameRotation == previewRotation);
                if (sizeChanged && frameSource == sourceType) {
                    configurePreview(frameWidth, frameHeight, frameRotation, sourceType, false);
                }
            }
        }
        // frameTimestamp is 0 with no input stage, the frame's own timestamp on success, or a
        // negative stage code on failure. A negative value never passes the 25 ms checks below, so
        // a failed upload only redraws the last processed image and encodes nothing.
        RenderTargets targets = this.fboSet;
        long frameTimestamp;
        if (targets == null || targets.isEmpty()) {
            frameTimestamp = 0L;
        } else {
            RenderTargets current = this.fboSet;
            int updateResult;
            if (!current.ready) {
                updateResult = -1;
            } else {
                int result;
                // Type 3 with format 2 arrives through the SurfaceTexture, and updateTexImage
                // latches the newest producer image into the OES texture.
                // SurfaceTexture.isReleased exists only from API 26, hence the version check.
                if (frame.type == 3 && frame.format == 2) {
                    TextureSurface surface = current.surface;
                    if (surface.isReleased()) {
                        result = -1;
                    } else if (Build.VERSION.SDK_INT >= 26 && surface.surfaceTexture.isReleased()) {
                        result = -2;
                    } else {
                        surface.surfaceTexture.updateTexImage();
                        result = 0;
                    }
                } else {
                    result = 0;
                }
                int frameType = frame.type;
                int bufferResult = -20;
                bitmapUpload:
                {
                    // Type 4 carries a Bitmap. The output texture is created when missing or
                    // recreated when its format does not match the config, then the pixels are
                    // uploaded. Codes: -1 no bitmap, -2 no config, -20 or -30 unsupported config,
                    // creation failure minus 100, upload failure minus 200. 3553 is GL_TEXTURE_2D,
                    // 6408 GL_RGBA, 6407 GL_RGB, 5121 GL_UNSIGNED_BYTE, 36194 GL_RGB565, 33635
                    // GL_UNSIGNED_SHORT_5_6_5.
                    if (frameType == 4) {
                        Bitmap bitmap = frame.bitmap;
                        if (bitmap != null && !bitmap.isRecycled()) {
                            Bitmap.Config config = bitmap.getConfig();
                            if (config == null) {
                                result = -2;
                            } else {
                                BlockEncoder texture = current.outputTexture;
                                boolean recreate;
                                if (texture != null) {
                                    if (Bitmap.Config.ARGB_8888 == config) {
                                        recreate = 6408 != texture.format;
                                    } else {
                                        if (Bitmap.Config.RGB_565 != config) {
                                            result = -20;
                                            break bitmapUpload;
                                        }
                                        recreate = 36194 != texture.format;
                                    }
                                } else {
                                    current.outputTexture = new BlockEncoder();
                                    recreate = true;
                                }
                                if (recreate) {
                                    int createResult;
                                    if (Bitmap.Config.ARGB_8888 == config) {
                                        createResult = current.outputTexture.create(3553, 6407, 5121, bitmap.getWidth(),
                                                bitmap.getHeight(), null);
                                    } else {
                                        if (Bitmap.Config.RGB_565 != config) {
                                            result = -30;
                                            break bitmapUpload;
                                        }
                                        createResult = current.outputTexture.create(3553, 36194, 33635,
                                                bitmap.getWidth(), bitmap.getHeight(), null);
                                    }
                                    if (createResult != 0) {
                                        result = createResult - 100;
                                        break bitmapUpload;
                                    }
                                }
                                result = current.outputTexture.uploadBitmap(bitmap, true);
                                if (result != 0) {
                                    result -= 200;
                                }
                            }
                        } else {
                            result = -1;
                        }
                    }
                }
                // Type 2 carries a raw ByteBuffer. Once a texture exists, only format 1 is
                // accepted (-10 otherwise). A missing buffer gives -1 and a zero size gives -2.
                // This result replaces any earlier one.
                if (frame.type == 2) {
                    ByteBuffer buffer = frame.data;
                    int bufferWidth = frame.width;
                    int bufferHeight = frame.height;
                    int format = frame.format;
                    bufferUpload:
                    {
                        if (buffer == null) {
                            bufferResult = -1;
                        } else if (bufferWidth != 0 && bufferHeight != 0) {
                            BlockEncoder texture = current.outputTexture;
                            boolean recreate;
                            if (texture == null) {
                                current.outputTexture = new BlockEncoder();
                                recreate = true;
                            } else {
                                if (1 != format) {
                                    bufferResult = -10;
                                    break bufferUpload;
                                }
                                recreate = 6408 != texture.format;
                            }
                            int uploadResult;
                            if (recreate) {
                                if (1 == format) {
                                    int createResult = current.outputTexture.create(3553, 6407, 5121, bufferWidth,
                                            bufferHeight, null);
                                    if (createResult != 0) {
                                        bufferResult = createResult - 100;
                                    } else {
                                        uploadResult = current.outputTexture.upload(bufferWidth, bufferHeight, buffer);
                                        bufferResult = uploadResult != 0 ? uploadResult - 200 : 0;
                                    }
                                }
                            } else {
                                uploadResult = current.outputTexture.upload(bufferWidth, bufferHeight, buffer);
                                bufferResult = uploadResult != 0 ? uploadResult - 200 : 0;
                            }
                        } else {
                            bufferResult = -2;
                        }
                    }
                    result = bufferResult;
                }
                // Any upload failure collapses to -10, which becomes -110 below. An input stage
                // that is not ready gives -101. The detailed code is not carried into
                // frameTimestamp.
                updateResult = result != 0 ? -10 : 0;
            }
            if (updateResult != 0) {
                updateResult -= 100;
                frameTimestamp = updateResult;
            } else {
                frameTimestamp = frame.timestamp;
            }
        }
        // Mode 6 bypasses camera processing, frame dropping and encoding entirely. It only
        // composites layers and the overlay bitmap pass onto the screen and swaps.
        if (6 == this.renderMode) {
            if (FrameBuffer.resetViewport(viewWidth, viewHeight) == 0) {
                setupGlState();
                if (useGpuPath) {
                    int type = this.outputType;
                    if (6 == type || 13 == type || 8 == type) {
                        ensureShaderProgram();
                    }
                    drawLayers(viewWidth, viewHeight);
                    drawableStage.draw(textureProgram);
                }
                deviceSurface.swapBuffers();
            }
        } else {
            // Trigger 1 stamps the time of a camera-driven frame. A trigger 2 redraw arriving
            // within 50 ms of it is dropped, because that camera frame has just refreshed the
            // screen.
            if (trigger == 1) {
                lastFrameTimeMs = SystemClock.elapsedRealtime();
            } else if (trigger == 2 && SystemClock.elapsedRealtime() - lastFrameTimeMs < 50L) {
                return;
            }
            RenderTargets active;
            long drawResult;
            // Only process a new camera frame at most every 25 ms
            if (0L != frameTimestamp && frameTimestamp != this.lastProcessedFrameNs && (active = this.fboSet) != null
                    && !active.isEmpty() && frameTimestamp >= this.lastProcessedFrameNs + 25000000L) {
                // The timestamp is recorded before any work, so a failure below still counts this
                // frame as processed and it is not retried.
                this.lastProcessedFrameNs = frameTimestamp;
                camera.getFramebufferId();
                RenderTargets source = this.fboSet;
                int drawCode;
                // Copy step. If the OES texture differs from the output texture, the OES image is
                // drawn with the SurfaceTexture transform into the output texture through the
                // input framebuffer, which is cleared to transparent first. A bind failure
                // accumulates a further offset at each level and ends in drawResult.
                if (!source.ready) {
                    drawCode = -1;
                } else {
                    TextureSurface surface = source.surface;
                    if (surface != null) {
                        surface.surfaceTexture.getTimestamp();
                        TextureSurface currentSurface = source.surface;
                        float[] transform = source.transform;
                        if (!currentSurface.isReleased()) {
                            // The transform matrix is only refreshed while the SurfaceTexture is
                            // alive; otherwise the previous matrix is reused.
                            currentSurface.surfaceTexture.getTransformMatrix(transform);
                        }
                        float[] matrix = source.transform;
                        int surfaceTextureId = source.surface.textureId;
                        int copyResult;
                        if (surfaceTextureId > 0) {
                            BlockEncoder output = source.outputTexture;
                            if (surfaceTextureId != output.textureId) {
                                copyResult = source.frameBuffer.bindWithViewport(output.width, output.height);
                                if (copyResult != 0) {
                                    copyResult -= 100;
                                } else {
                                    GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
                                    GLES20.glClear(16384);
                                    source.drawer.drawFrame(source.oesTexture.textureId, matrix, null, null, null);
                                    copyResult = 0;
                                }
                            } else {
                                copyResult = 0;
                            }
                        } else {
                            copyResult = 0;
                        }
                        drawCode = copyResult != 0 ? copyResult - 100 : 0;
                    } else {
                        drawCode = 0;
                    }
                }
                if (drawCode != 0) {
                    drawCode -= 200;
                    drawResult = drawCode;
                } else {
                    // The camera target is bound at its own texture size. An empty target or a
                    // failed bind leaves the code minus 300 in drawResult and skips all drawing
                    // into it.
                    DualStoreCache target = camera;
                    if (target.isEmpty()) {
                        drawCode = -1;
                    } else {
                        BlockEncoder targetTexture = (BlockEncoder) target.texture;
                        drawCode = target.bind(targetTexture.width, targetTexture.height);
                    }
                    if (drawCode == 0) {
                        // Two ways to fill the camera target. Most sources take the full effect
                        // path: sticker effect, optional matting, colour filter, sticker overlay.
                        // Source type 2 or render mode 5 takes a plain aspect-corrected copy of
                        // the input texture.
                        if (sourceType != 2 && 5 != this.renderMode) {
                            GlUtil.checkGlError("glViewport");
                            int inputTexture = this.fboSet.outputTexture.textureId;
                            int framebuffer = camera.getFramebufferId();
                            GlUtil.checkGlError("glViewport");
                            CameraController controller = stickerEffect;
                            int filterInput;
                            // The effect runs only while enabled; otherwise the raw input texture
                            // goes straight to the colour filter.
                            if (controller != null && controller.isInitialized()) {
                                RemoteViewUpdater matting = renderTargets;
                                int effectInput;
                                if (matting != null) {
                                    boolean mirror = mirrorPreview;
                                    CameraController effect = stickerEffect;
                                    // Matting: the effect renders a mask into lumaTexture.
                                    // maskFilter draws the input with that mask into
                                    // maskedFramebuffer, and mixFilter combines the result with
                                    // the replacement frame into outputFramebuffer. Codes: -2 no
                                    // mask filter, -3 missing luma texture or framebuffer, -4 mask
                                    // render failed. Any nonzero code, including the initial -1,
                                    // falls back to the unmasked input.
                                    if (matting.source != null && effect != null) {
                                        BlockEncoder luma = matting.lumaTexture;
                                        if (luma != null && matting.maskedFramebuffer != null) {
                                            if (effect.getStateAt(luma.textureId) != -1) {
                                                if (matting.maskFilter != null) {
                                                    // The mask transform is rebuilt every frame as a
                                                    // vertical flip about the texture centre, plus a
                                                    // horizontal flip when mirrorPreview is set.
                                                    matting.maskTransform.setScale(1.0F, -1.0F, 0.5F, 0.5F);
                                                    if (mirror) {
                                                        matting.maskTransform.postScale(-1.0F, 1.0F, 0.5F, 0.5F);
                                                    }
                                                    matting.maskFilter.setTexture2Transform(matting.maskTransform);
                                                    matting.maskFilter.framebuffer =
                                                            matting.maskedFramebuffer.fboId;
                                                    matting.maskFilter.drawWithTextures(inputTexture,
                                                            matting.lumaTexture.textureId);
                                                    BlockEncoder frameTexture = matting.frameTexture;
                                                    ImageHolder widthSource = matting.source;
                                                    int imageWidth;
                                                    // Each read takes the holder's lock, because
                                                    // setFrameSource clears the same holder's bitmap and
                                                    // buffer under that lock.
                                                    synchronized (widthSource.lock) {
                                                        imageWidth = widthSource.bitmap.getWidth();
                                                    }
                                                    ImageHolder heightSource = matting.source;
                                                    int imageHeight;
                                                    synchronized (heightSource.lock) {
                                                        imageHeight = heightSource.bitmap.getHeight();
                                                    }
                                                    ImageHolder pixelSource = matting.source;
                                                    ByteBuffer pixels;
                                                    synchronized (pixelSource.lock) {
                                                        // Pixels are copied into a fresh heap buffer only
                                                        // when none exists or the bitmap's byte count
                                                        // changed. Otherwise the bytes copied earlier are
                                                        // reused and just rewound for upload.
                                                        boolean refresh = !(pixelSource.buffer != null
                                                                && pixelSource.byteCount == pixelSource.bitmap
                                                                .getByteCount());
                                                        int byteCount = pixelSource.byteCount =
                                                                pixelSource.bitmap.getByteCount();
                                                        if (refresh) {
                                                            ByteBuffer buffer = pixelSource.buffer =
                                                                    ByteBuffer.allocate(byteCount);
                                                            pixelSource.bitmap.copyPixelsToBuffer(buffer);
                                                        }
                                                        ((Buffer) pixelSource.buffer).rewind();
                                                        pixels = pixelSource.buffer;
                                                    }
                                                    frameTexture.upload(imageWidth, imageHeight, pixels);
                                                    matting.mixFilter.framebuffer =
                                                            matting.outputFramebuffer.fboId;
                                                    matting.mixFilter.setTexture2Transform(matting.mixTransform);
                                                    matting.mixFilter.drawWithTextures(matting.maskedTexture.textureId,
                                                            matting.frameTexture.textureId);
                                                    maskResult = 0;
                                                } else {
                                                    maskResult = -2;
                                                }
                                            } else {
                                                maskResult = -4;
                                            }
                                        } else {
                                            maskResult = -3;
                                        }
                                    }
                                    if (maskResult == 0) {
                                        effectInput = renderTargets.outputTexture.textureId;
                                    } else {
                                        effectInput = inputTexture;
                                    }
                                } else {
                                    effectInput = inputTexture;
                                }
                                // A negative result from computeScore means the effect failed, and
                                // the unprocessed input texture is used for the colour filter
                                // instead.
                                filterInput = stickerEffect.computeScore(effectInput, framebuffer);
                                if (filterInput < 0) {
                                    filterInput = inputTexture;
                                }
                            } else {
                                filterInput = inputTexture;
                            }
                            GlUtil.checkGlError("glViewport");
                            // The colour filter always writes into the camera target's
                            // framebuffer; 36160 is GL_FRAMEBUFFER.
                            GLES20.glBindFramebuffer(36160, framebuffer);
                            GlFilter currentFilter = filter;
                            currentFilter.framebuffer = framebuffer;
                            currentFilter.draw(filterInput, vertexBuffer, texCoordBufferDefault);
                            GlUtil.checkGlError("glViewport");
                            if (stickerEffect != null) {
                                // The sticker overlay is blended with GL_BLEND (3042) using GL_ONE
                                // and GL_ONE_MINUS_SRC_ALPHA, which is premultiplied alpha.
                                // Blending is switched off again for later passes.
                                GLES20.glEnable(3042);
                                GLES20.glBlendFunc(1, 771);
                                stickerEffect.drawSticker(inputTexture, framebuffer);
                                GLES20.glDisable(3042);
                            }
                            GlUtil.checkGlError("glViewport");
                        } else {
                            // The crop geometry is computed once and cached. The test compares
                            // source width with target height. For a portrait target the source is
                            // cropped to fill when its width is below the target height; for a
                            // landscape target, when it is at least the target height. Otherwise
                            // it is letterboxed. Example crop: target 720x1280, source 720x1600,
                            // rotation 0: scaled = 1600, bottom = (1600-1280)/2/1600 = 0.1, top =
                            // 0.9.
                            if (cropDrawable == null) {
                                BlockEncoder targetTexture = (BlockEncoder) camera.texture;
                                int targetWidth = targetTexture.width;
                                int targetHeight = targetTexture.height;
                                BlockEncoder sourceTexture = this.fboSet.outputTexture;
                                int sourceWidth = sourceTexture.width;
                                int sourceHeight = sourceTexture.height;
                                int rotation = frame.rotation;
                                Drawable2d drawable2d;
                                if (targetWidth > 0 && targetHeight > 0 && sourceWidth > 0 && sourceHeight > 0) {
                                    RectF vertexRect = new RectF();
                                    RectF texRect = new RectF(0.0F, 0.0F, 1.0F, 1.0F);
                                    if (!(targetWidth < targetHeight ? sourceWidth >= targetHeight
                                            : sourceWidth < targetHeight)) {
                                        // Only rotations 0 and 180 set the vertex rectangle here;
                                        // 180 swaps top and bottom, turning the image upside down.
                                        if (rotation == 0) {
                                            vertexRect.set(-1.0F, 1.0F, 1.0F, -1.0F);
                                        } else if (rotation == 180) {
                                            vertexRect.set(-1.0F, -1.0F, 1.0F, 1.0F);
                                        }
                                        if (sourceWidth < sourceHeight) {
                                            float scaled = (float) targetWidth / sourceWidth * sourceHeight;
                                            texRect.left = 0.0F;
                                            texRect.right = 1.0F;
                                            texRect.top = 1.0F - (texRect.bottom =
                                                    (scaled - targetHeight) / 2.0F / scaled);
                                        } else {
                                            float scaled = (float) targetHeight / sourceHeight * sourceWidth;
                                            texRect.top = 1.0F;
                                            texRect.bottom = 0.0F;
                                            texRect.right = 1.0F - (texRect.left =
                                                    (scaled - targetWidth) / 2.0F / scaled);
                                        }
                                    } else {
                                        // Letterbox example: target 720x1280, source 1280x720. The
                                        // source is wider, so bottom = (1280 -
                                        // 720/1280*720)/2/1280 - 1 = 437.5/1280 - 1 ≈ -0.658 and
                                        // top ≈ 0.658, leaving empty bands above and below.
                                        texRect.set(0.0F, 0.0F, 1.0F, 1.0F);
                                        if (sourceWidth < sourceHeight) {
                                            float width = targetWidth;
                                            vertexRect.bottom = -1.0F;
                                            vertexRect.top = 1.0F;
                                            vertexRect.right = -(vertexRect.left = (width
                                                    - (float) targetHeight / sourceHeight * sourceWidth) / 2.0F / width
                                                    + -1.0F);
                                        } else {
                                            float height = targetHeight;
                                            vertexRect.left = -1.0F;
                                            vertexRect.right = 1.0F;
                                            vertexRect.top = -(vertexRect.bottom = (height
                                                    - (float) targetWidth / sourceWidth * sourceHeight) / 2.0F / height
                                                    + -1.0F);
                                        }
                                    }
                                    drawable2d = Drawable2d.create(vertexRect, texRect, false, false, null, 0, 0);
                                } else {
                                    drawable2d = null;
                                }
                                cropDrawable = drawable2d;
                            }
                            int inputTexture = this.fboSet.outputTexture.textureId;
                            GlUtil.drawFrame(this.textureDrawer.program, inputTexture, cropDrawable, null, null,
                                    null);
                        }
                        // A drawResult of 1 marks a newly processed frame. Only positive results
                        // feed the fps counter, the frame dropper and the encoder.
                        drawResult = 1L;
                    } else {
                        drawCode -= 300;
                        drawResult = drawCode;
                    }
                }
            } else {
                // 0 means no new frame. The screen is still redrawn below from the camera target's
                // existing contents.
                drawResult = 0L;
            }
            // Screen composite: bind the default framebuffer at view size and set the blend state.
            // Then run the overlay bitmap pass for types 6, 13 and 8, and draw the layers.
            if (FrameBuffer.resetViewport(viewWidth, viewHeight) == 0) {
                setupGlState();
                int type = this.outputType;
                if (type == 6 || type == 13 || type == 8) {
                    ensureShaderProgram();
                }
                if (useGpuPath) {
                    // With useAiOverlay the camera preview is drawn beneath the layers; otherwise
                    // it is drawn on top of them. Both are skipped while skipOverlay is set or a
                    // snapshot is requested.
                    if (useAiOverlay && !skipOverlay && !snapshotRequested.get()) {
                        drawPreview();
                    }
                    drawLayers(viewWidth, viewHeight);
                    drawableStage.draw(textureProgram);
                    if (!useAiOverlay && !skipOverlay && !snapshotRequested.get()) {
                        drawPreview();
                    }
                } else {
                    int width = viewWidth;
                    int height = viewHeight;
                    drawLayers(width, height);
                    drawableStage.draw(textureProgram);
                    // The non-GPU path draws the layers first and the camera quad last, unless
                    // skipRender is set or a target is missing.
                    if (!skipRender && this.fboSet != null && camera != null) {
                        prepareDrawable(width, height, useGpuPath);
                        if (currentDrawable != null) {
                            float[] matrix = GlUtil.getMatrix(mvpMatrix, this.scale, 0.0F);
                            int texture = camera.getTextureId();
                            this.textureDrawer.drawFrame(texture, matrix, currentDrawable, null, null);
                        }
                    }
                }
                deviceSurface.swapBuffers();
                // The secondary display gets a copy of the camera target drawn with screenDrawable
                // at the target texture's size, and is swapped separately.
                EglSurface display = displaySurface;
                if (display != null && camera != null) {
                    display.makeCurrent();
                    BlockEncoder texture = (BlockEncoder) camera.texture;
                    GLES20.glViewport(0, 0, texture.width, texture.height);
                    GlUtil.drawFrame(this.textureDrawer.program, camera.getTextureId(), screenDrawable, null, null,
                            null);
                    displaySurface.swapBuffers();
                }
            }
            if (drawResult > 0L) {
                RenderTargets current = this.fboSet;
                if (current != null && !current.isEmpty()) {
                    // renderFps is recomputed once a window exceeds 3 s, as frames counted since
                    // the last window over the elapsed milliseconds. Example: 96 frames in 3200 ms
                    // gives 96/3200*1000 = 30 fps. Until the first window closes renderFps stays
                    // 0, so nothing is dropped.
                    renderFrameCount++;
                    long now = SystemClock.elapsedRealtime();
                    long windowStart = fpsWindowStartMs;
                    if (0L == windowStart) {
                        fpsWindowStartMs = now;
                    } else {
                        long elapsed = now - windowStart;
                        if (elapsed > 3000L) {
                            fpsWindowStartMs = now;
                            int frames = renderFrameCount;
                            renderFps = (int) ((float) (frames - lastFpsFrameCount) / elapsed * 1000.0F);
                            lastFpsFrameCount = frames;
                            log(TextBuilder.newBuilderWith("RenderFps ").append(renderFps).append(" outputFps ")
                                    .append(outputFps.get()).toString());
                        }
                    }
                    // Drop frames so the encoder gets about outputFps frames per second
                    int targetFps = outputFps.get();
                    int currentFps = renderFps;
                    boolean dropFrame;
                    // When rendering outpaces the target, the size of the excess picks the
                    // pattern. A small excess (twice it below the rate) keeps currentFps/excess
                    // frames, then drops one: 20 vs 15 fps gives excess 5 and interval 4, about
                    // one drop in four. A large excess drops excess/targetFps frames per kept
                    // frame: 30 vs 15 gives interval 1, alternating drop and keep for 15 fps.
                    if (currentFps > targetFps) {
                        int excess = currentFps - targetFps + fpsCarry;
                        // A negative carry can push the excess below zero. It is clamped to 0 and
                        // the carry cleared, and the large-excess branch then keeps the frame
                        // because the interval is 0.
                        if (excess < 0) {
                            fpsCarry = 0;
                            excess = 0;
                        }
                        if (excess > 0 && excess * 2 < currentFps) {
                            // A drop counter left over from the large-excess branch forces one
                            // drop and resets it when the regime changes.
                            if (fpsDropCounter > 0) {
                                fpsDropCounter = 0;
                                dropFrame = true;
                            } else {
                                int interval = currentFps / excess;
                                int held = fpsHoldCounter;
                                if (held < interval) {
                                    fpsHoldCounter = held + 1;
                                    dropFrame = false;
                                } else {
                                    // The carry becomes a negative share of the remainder.
                                    // Example: 32 fps vs 25 gives excess 7, 32 % 7 = 4, carry -4/3
                                    // = -1, so the next excess is 6 and the interval 5.
                                    fpsCarry = -(currentFps % excess) / 3;
                                    fpsHoldCounter = 1;
                                    dropFrame = true;
                                }
                            }
                        } else {
                            fpsHoldCounter = 0;
                            int interval = excess / targetFps;
                            int dropped = fpsDropCounter;
                            if (dropped >= interval) {
                                // Keeping a frame stores excess % targetFps as carry, so leftover
                                // excess adds to the next calculation instead of being lost.
                                fpsCarry = excess % targetFps;
                                fpsDropCounter = 0;
                                dropFrame = false;
                            } else {
                                fpsDropCounter = dropped + 1;
                                dropFrame = true;
                            }
                        }
                    } else {
                        dropFrame = false;
                    }
                    // A dropped frame returns before encoding; the screen has already been drawn
                    // and swapped.
                    if (dropFrame) {
                        return;
                    }
                }
                // Only camera-triggered frames at least 25 ms of frame time after the previous
                // encode are encoded. The host must also be recording, not paused and not idle, with a
                // processor and a non-empty encoder target.
                if (1 == trigger && frameTimestamp > encodeTimestampNs + 25000000L) {
                    encodeTimestampNs = frameTimestamp;
                    if (host.started.get() && !host.paused && !host.idle && mediaProcessor != null) {
                        DualStoreCache encoderTarget = recorder;
                        if (encoderTarget != null && !encoderTarget.isEmpty()) {
                            // The OES path renders straight into the encoder's window surface,
                            // which must become current. If that fails, this frame is not encoded.
                            if (useOes) {
                                EglSurface surface = encoderSurface;
                                if (surface == null || !surface.makeCurrent()) {
                                    return;
                                }
                            }
                            int encoderTexture = recorder.getTextureId();
                            int encoderFramebuffer = recorder.getFramebufferId();
                            // The recorder target is rendered at encode size: cleared by output
                            // type, then filled with the camera target using the aspect-cropping
                            // coordinates from configurePreview.
                            recorder.bind(this.encodeWidth, this.encodeHeight);
                            clearScreen();
                            outputFilter.setOutputSize(this.encodeWidth, this.encodeHeight);
                            int cameraTexture = camera.getTextureId();
                            if (!snapshotRequested.get()) {
                                int mode = this.renderMode;
                                // Front cameras use the flipped coordinates unless render mode is
                                // 2 or 5 or useTexCoordsFlipped is off.
                                if (mode != 2 && mode != 5 && host.frontCamera && useTexCoordsFlipped) {
                                    outputFilter.draw(cameraTexture, vertexBuffer, texCoordBufferFlipped);
                                } else {
                                    outputFilter.draw(cameraTexture, vertexBuffer, texCoordBufferNormal);
                                }
                            }
                            // In photo mode the snapshot bitmap is wrapped once into photoWriter
                            // and the field is nulled. Later frames redraw the same writer for as
                            // long as snapshotRequested stays set.
                            if (this.outputType == 8 && cropRect != null && snapshotRequested.get()) {
                                if (photoWriter == null) {
                                    (photoWriter = new FrameRenderer()).setBitmap(snapshot, new Rect(0, 0, 480, 640));
                                    photoWriter.updateLayout(this.encodeWidth, this.encodeHeight, false);
                                    snapshot = null;
                                }
                                FrameRenderer writer = photoWriter;
                                if (writer != null) {
                                    writer.drawTo(encoderFramebuffer);
                                }
                            }
                            // Frame-sequence mode advances frameIndex once frameIntervalMs has
                            // passed, wrapping to 0 at the end. The extra bound check also resets
                            // an index that is out of range for the current array.
                            if (this.outputType == 0 && snapshotRequested.get()) {
                                Bitmap[] frames = this.frameSequence;
                                if (frames != null && frames.length > 0) {
                                    if (photoWriter == null) {
                                        photoWriter = new FrameRenderer();
                                    }
                                    Long now = SystemClock.elapsedRealtime();
                                    if (now - lastFrameSwitchMs > frameIntervalMs) {
                                        if (++this.frameIndex == this.frameSequence.length) {
                                            this.frameIndex = 0;
                                        }
                                        lastFrameSwitchMs = now;
                                    }
                                    int index = this.frameIndex;
                                    Bitmap[] sequence = this.frameSequence;
                                    if (index >= sequence.length) {
                                        this.frameIndex = 0;
                                    }
                                    photoWriter.setBitmap(sequence[this.frameIndex], new Rect(0, 0, 480, 640));
                                    photoWriter.updateLayout(this.encodeWidth, this.encodeHeight, false);
                                    FrameRenderer writer = photoWriter;
                                    if (writer != null) {
                                        writer.drawTo(encoderFramebuffer);
                                    }
                                }
                            }
                            // A pending overlay bitmap is wrapped in a new overlayWriter and then
                            // cleared from overlayFrame, so this block only runs in the frame a
                            // new bitmap arrives. It draws only if overlayFrames exceeds
                            // overlayFrameLimit, and both counters are zeroed afterwards.
                            OverlayFrame overlay = overlayFrame;
                            if (overlay != null) {
                                Bitmap overlayBitmap = overlay.bitmap;
                                if (overlayBitmap != null && !overlayBitmap.isRecycled() && overlay.rect != null) {
                                    if (overlayWriter == null || overlayFrame.bitmap != null) {
                                        FrameRenderer writer = overlayWriter = new FrameRenderer();
                                        OverlayFrame pending = overlayFrame;
                                        writer.setBitmap(pending.bitmap, pending.rect);
                                        overlayWriter.updateLayout(this.encodeWidth, this.encodeHeight, false);
                                        overlayFrame.bitmap = null;
                                    }
                                    FrameRenderer writer = overlayWriter;
                                    if (writer != null && overlayFrames > overlayFrameLimit) {
                                        writer.drawTo(encoderFramebuffer);
                                    }
                                    overlayFrames = 0;
                                    overlayFrameLimit = 0;
                                }
                            }
                            // For the OES path, rebind the window surface's default framebuffer at
                            // encode size before the final draw into it.
                            if (useOes) {
                                GLES20.glBindFramebuffer(36160, 0);
                                GLES20.glViewport(0, 0, this.encodeWidth, this.encodeHeight);
                            }
                            // mirrorOutput rotates the encoder image by 90 degrees for a front
                            // camera and 270 for a back one; without it the angle is 0.
                            int rotation = mirrorOutput ? host.frontCamera ? 90 : 270 : 0;
                            float[] matrix = GlUtil.getMatrix(mvpMatrix, this.scale, rotation);
                            if (useOes) {
                                GlUtil.drawFrame(this.textureDrawer.program, encoderTexture, encoderDrawable, matrix,
                                        null, null);
                                EglSurfaceBase surfaceBase = encoderSurface;
                                // The presentation time is the current System.nanoTime, not the
                                // camera frame timestamp. eglPresentationTimeANDROID attaches it
                                // to the buffer delivered by the following swap.
                                long nanoTime = System.nanoTime();
                                EglCore core = surfaceBase.eglCore;
                                EGLSurface eglSurface = surfaceBase.eglSurface;
                                EGLExt.eglPresentationTimeANDROID(core.display, eglSurface, nanoTime);
                                encoderSurface.swapBuffers();
                            } else {
                                OutputSurfaceProcessor processor = mediaProcessor;
                                // Without OES, the encoded texture, its size, the MVP matrix and
                                // the last processed frame timestamp go to the live-stream
                                // listener. Other processor types receive nothing here.
                                if (processor instanceof PassthroughProcessor) {
                                    PassthroughProcessor passthrough = (PassthroughProcessor) processor;
                                    int width = this.encodeWidth;
                                    int height = this.encodeHeight;
                                    long timestamp = this.lastProcessedFrameNs;
                                    LiveStreamEngine listener = passthrough.target;
                                    if (listener != null) {
                                        listener.onTextureFrameCaptured(width, height, encoderTexture, matrix,
                                                timestamp);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Draws the camera target onto the currently bound framebuffer with the main quad, building
     * the quad first if needed. It draws nothing if any input is missing.
     */
    public final void drawPreview() {
        prepareDrawable(viewWidth, viewHeight, useGpuPath);
        if (currentDrawable != null && fboSet != null && camera != null && textureDrawer != null) {
            float[] matrix = GlUtil.getMatrix(mvpMatrix, scale, 0.0F);
            int texture = camera.getTextureId();
            textureDrawer.drawFrame(texture, matrix, currentDrawable, null, null);
        }
    }

    /**
     * Draws the first bitmap of overlayPass as a textured quad. On first use it builds a small
     * pass-through program. It uploads the bitmap when textureDirty is set, recomputes crop
     * coordinates when coordsDirty is set, then draws. Each stage returns early on failure and
     * leaves its flag set, so the next pass retries. Nothing happens unless shadersEnabled is set
     * and bitmaps exist.
     */
    public final void ensureShaderProgram() {
        if (!shadersEnabled) {
            return;
        }
        if (this.overlayPass == null) {
            return;
        }
        if (this.overlayPass.bitmaps.isEmpty()) {
            return;
        }
        if (this.glProgram == null) {
            this.glProgram = new GlProgramHelper();
        }
        boolean needsProgram = this.glProgram.isEmpty();
        int coordsResult = -3;
        int notCreated = -1;
        if (needsProgram) {
            GlProgramHelper helper = this.glProgram;
            int buildResult;
            // The shader sources are non-empty constants, so these two emptiness checks always
            // pass.
            if (TextUtils.isEmpty("precision mediump float;\nattribute vec4 in_vertices;\nattribute vec2 in_texcoords0;\nvarying vec2 out_texcoords0;\nvoid main(void) {\n   gl_Position = in_vertices;\n   out_texcoords0 = in_texcoords0;\n}\n")) {
                buildResult = -1;
            } else if (TextUtils.isEmpty("precision mediump float;\nvarying vec2 out_texcoords0;\nuniform sampler2D in_texsampler0;\nvoid main(void) {\n   vec4 c0 = texture2D(in_texsampler0, out_texcoords0);\n   gl_FragColor = c0;\n}\n")) {
                buildResult = -2;
            } else if (!helper.isEmpty()) {
                buildResult = -3;
            } else {
                // 35633 and 35632 are GL_VERTEX_SHADER and GL_FRAGMENT_SHADER. A nonpositive
                // handle marks failure and is shifted by 100 or 200.
                int vertexShader = GlProgramHelper.loadShader(35633,
                        "precision mediump float;\nattribute vec4 in_vertices;\nattribute vec2 in_texcoords0;\nvarying vec2 out_texcoords0;\nvoid main(void) {\n   gl_Position = in_vertices;\n   out_texcoords0 = in_texcoords0;\n}\n");
                if (vertexShader <= 0) {
                    buildResult = vertexShader - 100;
                } else {
                    int fragmentShader = GlProgramHelper.loadShader(35632,
                            "precision mediump float;\nvarying vec2 out_texcoords0;\nuniform sampler2D in_texsampler0;\nvoid main(void) {\n   vec4 c0 = texture2D(in_texsampler0, out_texcoords0);\n   gl_FragColor = c0;\n}\n");
                    if (fragmentShader <= 0) {
                        buildResult = fragmentShader - 200;
                    } else {
                        int linkResult;
                        if (vertexShader <= 0) {
                            linkResult = -1;
                        } else if (vertexShader <= 0) {
                            linkResult = -2;
                        } else if (!helper.isEmpty()) {
                            linkResult = -3;
                        } else {
                            int program;
                            if (vertexShader > 0 && fragmentShader > 0) {
                                // Link the program. If GL_LINK_STATUS (35714) reports failure,
                                // delete the program and store -10 as its handle.
                                program = GLES20.glCreateProgram();
                                GLES20.glAttachShader(program, vertexShader);
                                GLES20.glAttachShader(program, fragmentShader);
                                GLES20.glLinkProgram(program);
                                int[] status = new int[1];
                                GLES20.glGetProgramiv(program, 35714, status, 0);
                                if (status[0] == 0) {
                                    GLES20.glGetProgramInfoLog(program);
                                    GLES20.glDeleteProgram(program);
                                    program = -10;
                                }
                            } else {
                                program = -1;
                            }
                            helper.program = program;
                            // Shaders can be deleted once attached and linked; the program keeps
                            // them alive until it is deleted itself.
                            GLES20.glDeleteShader(vertexShader);
                            GLES20.glDeleteShader(fragmentShader);
                            int createdProgram = helper.program;
                            boolean valid;
                            // GL_VALIDATE_STATUS (35715) must be nonzero. A -10 handle fails
                            // glIsProgram and is treated as invalid, giving linkResult -10.
                            if (GLES20.glIsProgram(createdProgram)) {
                                GLES20.glValidateProgram(createdProgram);
                                int[] status = new int[1];
                                GLES20.glGetProgramiv(createdProgram, 35715, status, 0);
                                valid = status[0] != 0;
                            } else {
                                valid = false;
                            }
                            if (!valid) {
                                linkResult = -10;
                            } else if ((helper.positionLocation =
                                    GLES20.glGetAttribLocation(helper.program, "in_vertices")) < 0) {
                                linkResult = -11;
                            } else {
                                // Locations for two texture units are looked up. The shaders
                                // declare only unit 0, so the unit 1 locations come back as -1.
                                for (int unit = 0; unit < 2; unit++) {
                                    helper.texCoordLocations[unit] =
                                            GLES20.glGetAttribLocation(helper.program, "in_texcoords" + unit);
                                    helper.samplerLocations[unit] =
                                            GLES20.glGetUniformLocation(helper.program, "in_texsampler" + unit);
                                }
                                linkResult = 0;
                            }
                        }
                        if (linkResult != 0) {
                            buildResult = linkResult - 300;
                        } else {
                            buildResult = 0;
                        }
                    }
                }
            }
            // A failed build releases the helper and skips this frame's draw.
            if (buildResult != 0) {
                this.glProgram.release();
                return;
            }
        }
        OverlayState state = this.overlayPass;
        GlProgramHelper helper = this.glProgram;
        if (helper != null && !state.bitmaps.isEmpty()) {
            // Upload: the texture is created at 32x32 RGBA when empty, then the bitmap is uploaded
            // into it. A creation failure gives -110 and an upload failure its code minus 200.
            // textureDirty is cleared only on success.
            if (state.textureDirty) {
                int uploadResult;
                if (state.bitmaps.size() <= 0) {
                    uploadResult = -1;
                } else {
                    Bitmap bitmap = state.bitmaps.get(0);
                    if (bitmap != null && !bitmap.isRecycled()) {
                        if (state.texture == null) {
                            state.texture = new BlockEncoder();
                        }
                        if (state.texture.isEmpty()) {
                            if (state.texture.createRgba(32, 32) != 0) {
                                state.texture.release();
                                uploadResult = -10;
                            } else {
                                state.textureDirty = true;
                                state.coordsDirty = true;
                                uploadResult = 0;
                            }
                        } else {
                            uploadResult = 0;
                        }
                        if (uploadResult != 0) {
                            uploadResult -= 100;
                        } else {
                            int bitmapResult = state.texture.uploadBitmap(bitmap, true);
                            if (bitmapResult != 0) {
                                uploadResult = bitmapResult - 200;
                            } else {
                                state.textureDirty = false;
                                uploadResult = 0;
                            }
                        }
                    } else {
                        uploadResult = -2;
                    }
                }
                if (uploadResult != 0) {
                    return;
                }
            }
            if (state.coordsDirty) {
                if (state.bitmaps.size() <= 0) {
                    coordsResult = -1;
                } else if (!(state.viewport.width() <= 0.0F) && !(state.viewport.height() <= 0.0F)) {
                    Bitmap bitmap = state.bitmaps.get(0);
                    if (bitmap != null && !bitmap.isRecycled()) {
                        QuadVertices texCoords = (QuadVertices) state.coords.second;
                        float bitmapWidth = bitmap.getWidth();
                        float bitmapHeight = bitmap.getHeight();
                        float width = state.viewport.width();
                        float height = state.viewport.height();
                        RectF crop = state.cropRect;
                        if (!(bitmapWidth <= 0.0F) && !(bitmapHeight <= 0.0F)) {
                            if (!(width <= 0.0F) && !(height <= 0.0F)) {
                                if (crop != null) {
                                    // Center-crop the bitmap to the viewport's aspect ratio
                                    float widthScale = width / bitmapWidth;
                                    // Example: viewport 1080x1920, bitmap 720x720: scales 1.5 and
                                    // 2.667, max 2.667, scaled size 1920x1920. The height scale
                                    // wins, so left = (1920-1080)/2/1920*720 = 157.5 and right =
                                    // 562.5, keeping the full height. A max of exactly 1 uses the
                                    // whole bitmap, ending one pixel short at the far edges.
                                    float max = Math.max(widthScale, height / bitmapHeight);
                                    if (1.0F == max) {
                                        crop.set(0.0F, 0.0F, bitmapWidth - 1.0F, bitmapHeight - 1.0F);
                                    } else {
                                        float scaledWidth = bitmapWidth * max;
                                        float scaledHeight = bitmapHeight * max;
                                        if (widthScale == max) {
                                            crop.left = 0.0F;
                                            crop.right = bitmapWidth;
                                            crop.bottom = bitmapHeight - (crop.top =
                                                    (scaledHeight - height) / 2.0F / scaledHeight * bitmapHeight);
                                        } else {
                                            crop.top = 0.0F;
                                            crop.bottom = bitmapHeight;
                                            crop.right = bitmapWidth - (crop.left =
                                                    (scaledWidth - width) / 2.0F / scaledWidth * bitmapWidth);
                                        }
                                    }
                                    coordsResult = 0;
                                }
                            } else {
                                coordsResult = -2;
                            }
                        } else {
                            coordsResult = -1;
                        }
                        if (coordsResult == 0) {
                            RectF cropArea = state.cropRect;
                            // The crop rectangle is written in bitmap pixels, then entries 0, 1, 6
                            // and 7 of the coordinate array are divided by the crop width and
                            // height.
                            texCoords.setBounds(cropArea.left, cropArea.top, cropArea.right, cropArea.bottom);
                            float cropWidth = state.cropRect.width();
                            float cropHeight = state.cropRect.height();
                            if (!(cropWidth <= 0.0F) && !(cropHeight <= 0.0F)) {
                                float[] coords = texCoords.coords;
                                texCoords.setBounds(coords[0] / cropWidth, coords[1] / cropHeight, coords[6] / cropWidth,
                                        coords[7] / cropHeight);
                            }
                        }
                        // coordsDirty is cleared even when no cropRect exists; in that case the
                        // coordinates are left as they were.
                        state.coordsDirty = false;
                        coordsResult = 0;
                    }
                } else {
                    coordsResult = -2;
                }
                if (coordsResult != 0) {
                    return;
                }
            }
            CoordPair coords = state.coords;
            BlockEncoder texture = state.texture;
            QuadVertices vertices = (QuadVertices) coords.first;
            QuadVertices texCoords = (QuadVertices) coords.second;
            if (texture != null) {
                int textureId = texture.textureId;
                if (textureId > 0 && vertices != null && texCoords != null) {
                    FloatBuffer vertexData = vertices.buffer;
                    FloatBuffer texData = texCoords.buffer;
                    if (vertexData != null && !helper.isEmpty()) {
                        // Blending is disabled, so the bitmap overwrites what is underneath; it is
                        // not re-enabled here.
                        GLES20.glDisable(3042);
                        int useResult;
                        if (helper.isEmpty()) {
                            useResult = -1;
                        } else {
                            GLES20.glUseProgram(helper.program);
                            if (GlUtil.checkGlError("glUseProgram") != 0) {
                                useResult = -10;
                            } else {
                                // Vertex and index buffer bindings (34962 GL_ARRAY_BUFFER, 34963
                                // GL_ELEMENT_ARRAY_BUFFER) are cleared, so the client-side
                                // FloatBuffers act as attribute sources.
                                GLES20.glBindBuffer(34962, 0);
                                GLES20.glBindBuffer(34963, 0);
                                useResult = 0;
                            }
                        }
                        // Sets two-component positions with an 8-byte stride, binds the texture on
                        // unit 0 and sets its coordinates. Any step returning nonzero skips the
                        // draw.
                        if (useResult == 0
                                && (!helper.isEmpty()
                                ? GlProgramHelper.setVertexAttrib(helper.positionLocation, 2, 8, vertexData)
                                : notCreated) == 0
                                && (textureId <= 0 || helper.bindTexture(0, textureId, 0) == 0)
                                && (texData == null || helper.setTexCoords(0, texData) == 0)) {
                            // Four vertices are drawn as a triangle strip (5). Attributes and
                            // program are only unbound when no GL error was raised.
                            GLES20.glDrawArrays(5, 0, 4);
                            if (GlUtil.checkGlError("glDrawArrays") == 0) {
                                GLES20.glDisableVertexAttribArray(helper.positionLocation);
                                GLES20.glDisableVertexAttribArray(helper.texCoordLocations[0]);
                                GLES20.glUseProgram(0);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns geometry for one layer slot. It rebuilds when the slot is empty, when forced, for
     * type 6 with skipSecondary, or when the layer's size changed. The size test compares larger
     * and smaller sides, so 720x1280 against 1280x720 reuses the cached entry. The GPU path uses
     * factory layouts; the other path adds fixed layouts for render mode 4. Out-of-range slots
     * return null.
     */
    public final Drawable2d getDrawable(int slot, FaceLayer.DetectedFace layer, int width, int height,
            boolean force) {
        if (slot >= 0) {
            Drawable2d[] drawable2dArr = drawableCache;
            if (slot < drawable2dArr.length) {
                Drawable2d drawable2d = drawable2dArr[slot];
                boolean rebuild = drawable2d == null
                        || skipSecondary && this.outputType == 6
                        || Math.max(layer.width, layer.height) != Math.max(drawable2d.height, drawable2d.width)
                        || Math.min(layer.width, layer.height) != Math.min(drawable2d.height, drawable2d.width)
                        || force;
                if (rebuild) {
                    if (useGpuPath) {
                        int type = this.outputType;
                        if (type == 8) {
                            drawable2d = DrawableFactory.createPhotoDrawable(width, height, layer.width, layer.height,
                                    layer.position, layoutOptions, this.renderMode, mirrorInput, layer.rotation, true,
                                    false);
                        } else if (type == 6) {
                            drawable2d = DrawableFactory.createSplitDrawable(width, height, layer.width, layer.height,
                                    1, viewHeight, skipSecondary, splitLayout, true);
                        } else if (type == 13) {
                            drawable2d = DrawableFactory.createGridDrawable(layer.width, layer.height, layer.position,
                                    viewWidth, viewHeight, this.flipHorizontal, this.faceOrientation, false, false);
                        } else {
                            int position = layer.position;
                            if (position == 2) {
                                drawable2d = DrawableFactory.createSecondaryDrawable(tuningParams, layer.width,
                                        layer.height, viewWidth, viewHeight, 0, true, false);
                            } else if (position == 1) {
                                drawable2d = DrawableFactory.createPrimaryDrawable(tuningParams, layer.width,
                                        layer.height, viewWidth, viewHeight, 0, true, false);
                            } else if (layer.imagePath.equalsIgnoreCase("ai_render_uid")) {
                                if (layer.bounds == null) {
                                    layer.bounds = aiRect;
                                }
                                if (useAiOverlay) {
                                    drawable2d = DrawableFactory.createAiDrawable(layer, viewWidth, viewHeight, false,
                                            false);
                                } else {
                                    drawable2d = DrawableFactory.createFitDrawable(viewWidth, viewHeight, layer.width,
                                            layer.height, 0, false, false);
                                }
                            } else {
                                drawable2d = null;
                            }
                        }
                    } else {
                        int type = this.outputType;
                        if (type == 8) {
                            drawable2d = DrawableFactory.createPhotoDrawable(width, height, layer.width, layer.height,
                                    layer.position, layoutOptions, this.renderMode, mirrorInput, layer.rotation, true,
                                    false);
                        } else if (type == 6) {
                            // Mode 4 split: position 0 fills the left half and position 1 the
                            // right half. The texture keeps a band of height width*1.7777778
                            // centred vertically. Example: a 720x1600 layer gives a band of 1280,
                            // bottom = (1600-1280)/2/1600 = 0.1, top = 0.9.
                            if (this.renderMode == 4) {
                                int layerWidth = layer.width;
                                int layerHeight = layer.height;
                                int position = layer.position;
                                int rotation = layer.rotation;
                                int screenHeight = Beam9DimensUtils.screenHeight;
                                RectF texRect = new RectF(0.0F, 1.0F, 1.0F, 0.0F);
                                RectF vertexRect = new RectF(-1.0F, 1.0F, 1.0F, -1.0F);
                                float widthF = layerWidth;
                                float heightF = layerHeight;
                                int rotationRemainder = rotation % 180;
                                vertexRect.top = 1.0F;
                                vertexRect.bottom = -1.0F;
                                if (position == 0) {
                                    vertexRect.left = -1.0F;
                                    vertexRect.right = 0.0F;
                                } else if (position == 1) {
                                    vertexRect.left = 0.0F;
                                    vertexRect.right = 1.0F;
                                }
                                texRect.top = 1.0F - (texRect.bottom = (heightF - widthF * 1.7777778F) / 2.0F / heightF);
                                drawable2d = Drawable2d.create(vertexRect, texRect, true, false, null, layerWidth,
                                        layerHeight);
                            } else {
                                drawable2d = DrawableFactory.createSplitDrawable(width, height, layer.width,
                                        layer.height, layer.position, viewHeight, skipSecondary, splitLayout, true);
                            }
                        } else if (type == 13) {
                            if (this.renderMode == 4) {
                                int layerWidth = layer.width;
                                int layerHeight = layer.height;
                                int position = layer.position;
                                boolean flip = this.flipHorizontal;
                                int orientation = this.faceOrientation;
                                new RectF(0.0F, 1.0F, 1.0F, 0.0F);
                                RectF vertexRect = new RectF(-1.0F, 1.0F, 1.0F, -1.0F);
                                int tileSize = ScreenUtils.dpToPx(174.0F);
                                ScreenUtils.dpToPx(174.0F);
                                float halfTile = tileSize / 2;
                                float tileHeight = ScreenUtils.dpToPx(174.0F);
                                int cropHeight;
                                // Position 0 takes the top-left quadrant, or the whole left column
                                // when flipHorizontal is set. Position 1 takes bottom-left, but
                                // only without flip. Position 2 takes top-right unless
                                // faceOrientation is 2, growing to the full right column for
                                // orientation 3. Position 3 takes bottom-right unless orientation
                                // is 3, full column for orientation 2. Anything else gets null.
                                if (position == 0) {
                                    vertexRect.left = -1.0F;
                                    vertexRect.right = 0.0F;
                                    if (!flip) {
                                        vertexRect.top = 1.0F;
                                        vertexRect.bottom = 0.0F;
                                        cropHeight = (int) tileHeight / 2;
                                    } else {
                                        vertexRect.top = 1.0F;
                                        vertexRect.bottom = -1.0F;
                                        cropHeight = (int) tileHeight;
                                    }
                                    drawable2d = Drawable2d.create(vertexRect,
                                            DrawableFactory.textureRect((int) halfTile, cropHeight, layerWidth,
                                                    layerHeight, 0),
                                            false, false, null, layerWidth, layerHeight);
                                } else if (position == 1 && !flip) {
                                    vertexRect.left = -1.0F;
                                    vertexRect.right = 0.0F;
                                    vertexRect.top = 0.0F;
                                    vertexRect.bottom = -1.0F;
                                    cropHeight = (int) tileHeight / 2;
                                    drawable2d = Drawable2d.create(vertexRect,
                                            DrawableFactory.textureRect((int) halfTile, cropHeight, layerWidth,
                                                    layerHeight, 0),
                                            false, false, null, layerWidth, layerHeight);
                                } else if (position == 2 && orientation != 2) {
                                    vertexRect.left = 0.0F;
                                    vertexRect.right = 1.0F;
                                    if (orientation != 3) {
                                        vertexRect.top = 1.0F;
                                        vertexRect.bottom = 0.0F;
                                        cropHeight = (int) tileHeight / 2;
                                    } else {
                                        vertexRect.top = 1.0F;
                                        vertexRect.bottom = -1.0F;
                                        cropHeight = (int) tileHeight;
                                    }
                                    drawable2d = Drawable2d.create(vertexRect,
                                            DrawableFactory.textureRect((int) halfTile, cropHeight, layerWidth,
                                                    layerHeight, 0),
                                            false, false, null, layerWidth, layerHeight);
                                } else if (position != 3 || orientation == 3) {
                                    drawable2d = null;
                                } else {
                                    vertexRect.left = 0.0F;
                                    vertexRect.right = 1.0F;
                                    if (orientation != 2) {
                                        vertexRect.top = 0.0F;
                                        vertexRect.bottom = -1.0F;
                                        cropHeight = (int) tileHeight / 2;
                                    } else {
                                        vertexRect.top = 1.0F;
                                        vertexRect.bottom = -1.0F;
                                        cropHeight = (int) tileHeight;
                                    }
                                    drawable2d = Drawable2d.create(vertexRect,
                                            DrawableFactory.textureRect((int) halfTile, cropHeight, layerWidth,
                                                    layerHeight, 0),
                                            false, false, null, layerWidth, layerHeight);
                                }
                            } else {
                                drawable2d = DrawableFactory.createGridDrawable(layer.width, layer.height,
                                        layer.position, viewWidth, viewHeight, this.flipHorizontal,
                                        this.faceOrientation, false, false);
                            }
                        } else {
                            int position = layer.position;
                            if (position == 2) {
                                // In mode 4, positions 2 and 1 use fixed rectangles in the right
                                // part of the view, with position 1 above position 2. Both crop
                                // the texture through textureRect(31, 43, ...).
                                if (this.renderMode == 4) {
                                    int layerWidth = layer.width;
                                    int layerHeight = layer.height;
                                    new RectF(0.0F, 1.0F, 1.0F, 0.0F);
                                    RectF vertexRect = new RectF(-1.0F, 1.0F, 1.0F, -1.0F);
                                    vertexRect.top = 0.2916667F;
                                    vertexRect.bottom = -0.15624997F;
                                    vertexRect.right = 0.9259259F;
                                    vertexRect.left = 0.3425926F;
                                    drawable2d = Drawable2d.create(vertexRect,
                                            DrawableFactory.textureRect(31.0F, 43.0F, layerWidth, layerHeight, 0), true,
                                            false, null, layerWidth, layerHeight);
                                } else {
                                    drawable2d = DrawableFactory.createSecondaryDrawable(tuningParams, layer.width,
                                            layer.height, viewWidth, viewHeight, 0, true, false);
                                }
                            } else if (position == 1) {
                                if (this.renderMode == 4) {
                                    int layerWidth = layer.width;
                                    int layerHeight = layer.height;
                                    new RectF(0.0F, 1.0F, 1.0F, 0.0F);
                                    RectF vertexRect = new RectF(-1.0F, 1.0F, 1.0F, -1.0F);
                                    vertexRect.top = 0.7083334F;
                                    vertexRect.bottom = 0.26041672F;
                                    vertexRect.right = 0.9259259F;
                                    vertexRect.left = 0.3425926F;
                                    drawable2d = Drawable2d.create(vertexRect,
                                            DrawableFactory.textureRect(31.0F, 43.0F, layerWidth, layerHeight, 0), true,
                                            false, null, layerWidth, layerHeight);
                                } else {
                                    drawable2d = DrawableFactory.createPrimaryDrawable(tuningParams, layer.width,
                                            layer.height, viewWidth, viewHeight, 0, true, false);
                                }
                            } else if (position == 0) {
                                // Position 0 is the main stage, with no drawable while skipOverlay
                                // is set. With useAiOverlay, a portrait layer or full preview fits
                                // the view, and a landscape or square layer becomes a full-width
                                // band below a top margin. Without useAiOverlay the tracked region
                                // is used.
                                boolean overlaySkipped = skipOverlay;
                                boolean aiOverlay = useAiOverlay;
                                if (!overlaySkipped) {
                                    if (aiOverlay) {
                                        int layerWidth = layer.width;
                                        int layerHeight = layer.height;
                                        if (layerWidth >= layerHeight) {
                                            if (useFullPreview) {
                                                drawable2d = DrawableFactory.createFitDrawable(width, height,
                                                        layerWidth, layerHeight, 0, true, false);
                                            } else {
                                                int viewW = viewWidth;
                                                int viewH = viewHeight;
                                                int mode = this.renderMode;
                                                // unitScale is cached on first use as the
                                                // DimenUtils.toPx value for 1.0.
                                                if (DrawableFactory.unitScale == 0.0F) {
                                                    DrawableFactory.unitScale = DimenUtils.toPx(App.getContext(), 1.0F);
                                                }
                                                RectF texRect = new RectF(0.0F, 1.0F, 1.0F, 0.0F);
                                                RectF vertexRect = new RectF(-1.0F, 1.0F, 1.0F, -1.0F);
                                                vertexRect.left = -1.0F;
                                                vertexRect.right = 1.0F;
                                                float unit = DrawableFactory.unitScale;
                                                // Band height is (int)(viewW/density) divided by the
                                                // layer aspect, times unitScale, turned into NDC
                                                // with 2/viewH. Example: viewW 1080, density 3,
                                                // viewH 2340, layer 1280x720 gives 360/1.778 =
                                                // 202.5. With unitScale 3 that is 607.5 px, or 0.519
                                                // in NDC. With a 150 px top margin, top = 1 - 0.128
                                                // = 0.872 and bottom ≈ 0.353.
                                                float pixelToNdc = 2.0F / viewH;
                                                float topMargin = mode == 4 ? ScreenUtils.dpToPx(50.0F)
                                                        : LayoutRects.headerTop;
                                                float widthF = width;
                                                float layerHeightDp = (int) (widthF * 1.0F * viewW / widthF
                                                        / AppManager.application.getResources().getDisplayMetrics().density)
                                                        / (layerWidth * 1.0F / layerHeight);
                                                vertexRect.bottom = (vertexRect.top = 1.0F - topMargin * pixelToNdc)
                                                        - layerHeightDp * unit * pixelToNdc;
                                                drawable2d = Drawable2d.create(vertexRect, texRect, true, false, null,
                                                        layerWidth, layerHeight);
                                            }
                                        } else {
                                            drawable2d = DrawableFactory.createFitDrawable(width, height, layerWidth,
                                                    layerHeight, 0, true, false);
                                        }
                                    } else {
                                        if (layer.bounds == null) {
                                            layer.bounds = aiRect;
                                        }
                                        drawable2d = DrawableFactory.createAiDrawable(layer, viewWidth, viewHeight,
                                                true, false);
                                    }
                                } else {
                                    drawable2d = null;
                                }
                            } else if (layer.imagePath.equalsIgnoreCase("ai_render_uid")) {
                                boolean aiOverlay = useAiOverlay;
                                if (layer.bounds == null) {
                                    layer.bounds = aiRect;
                                }
                                if (aiOverlay) {
                                    drawable2d = DrawableFactory.createAiDrawable(layer, viewWidth, viewHeight, true,
                                            false);
                                } else {
                                    drawable2d = DrawableFactory.createFitDrawable(width, height, layer.width,
                                            layer.height, 0, true, false);
                                }
                            } else {
                                drawable2d = null;
                            }
                        }
                    }
                    // A null result is cached too, which makes the next call for this slot try
                    // again.
                    drawableCache[slot] = drawable2d;
                }
                return drawable2d;
            }
        }
        return null;
    }

    /**
     * Sets up or resizes every target for a new frame size. Rotations of 90 or 270 swap sides:
     * 1280x720 at 90 gives a 720x1280 output. With existing targets and reset false, it resizes
     * the camera target, recreates the SurfaceTexture at preview size and reallocates the output
     * texture. Otherwise it builds the camera target and input stage from scratch. Then it
     * publishes the SurfaceTexture, ensures both filters exist, and recomputes texture coordinates
     * and geometry.
     */
    public void configurePreview(int width, int height, int rotation, int source, boolean reset) {
        sourceType = source;
        if (reset) {
            releaseCamera();
        }
        previewWidth = width;
        previewHeight = height;
        previewRotation = rotation;
        if (rotation % 180 != 0) {
            outputWidth = height;
            outputHeight = width;
        } else {
            outputWidth = width;
            outputHeight = height;
        }
        int beautyLevel = 1;
        int filterId = 0;
        DualStoreCache target;
        if (!reset && this.fboSet != null && (target = camera) != null) {
            if (target != null) {
                target.resize(outputWidth, outputHeight);
            }
            RenderTargets targets = this.fboSet;
            if (targets != null) {
                if (targets.getSurfaceTexture() != null) {
                    RenderTargets current = this.fboSet;
                    int surfaceWidth = previewWidth;
                    int surfaceHeight = previewHeight;
                    TextureSurface old = current.surface;
                    if (old != null) {
                        old.release();
                        current.surface = null;
                    }
                    TextureSurface surface = new TextureSurface();
                    // A failed SurfaceTexture creation leaves current.surface null, since the old
                    // one is already released.
                    if (surface.init(current.oesTexture.textureId, surfaceWidth, surfaceHeight) != 0) {
                        surface.release();
                    } else {
                        current.surface = surface;
                    }
                }
                BlockEncoder texture = this.fboSet.outputTexture;
                if (texture != null) {
                    texture.upload(previewWidth, previewHeight, null);
                }
            }
        } else {
            int cameraWidth = outputWidth;
            int cameraHeight = outputHeight;
            if (camera == null) {
                // The camera target is created on first use. A creation or resize failure releases
                // it, leaving an empty target that renderFrame treats as a failed bind.
                camera = new DualStoreCache(2, null);
            }
            if (camera.isEmpty()) {
                if (camera.create(cameraWidth, cameraHeight) != 0) {
                    camera.release();
                }
            } else if (camera.resize(cameraWidth, cameraHeight) != 0) {
                camera.release();
            }
            int textureWidth = outputWidth;
            int textureHeight = outputHeight;
            if (this.fboSet == null) {
                this.fboSet = new RenderTargets();
            }
            if (this.fboSet.isEmpty()) {
                int currentSource = sourceType;
                int setupResult = -1;
                if (currentSource != 2 && currentSource != 3) {
                    // Camera frames arrive through an external OES texture
                    RenderTargets targets = this.fboSet;
                    if (targets.isEmpty()) {
                        BlockEncoder oesTexture = new BlockEncoder();
                        // 36197 is GL_TEXTURE_EXTERNAL_OES. The SurfaceTexture below is bound to
                        // it, and the copy step draws it into the RGBA output texture. Each
                        // failure releases the partial object and returns its step offset: -100
                        // OES, -200 output, -300 framebuffer, -400 surface, -500 attach.
                        int oesResult = oesTexture.create(36197, 0, 0, 0, 0, null);
                        if (oesResult != 0) {
                            oesTexture.release();
                            setupResult = oesResult - 100;
                        } else {
                            targets.oesTexture = oesTexture;
                            BlockEncoder outputTexture = new BlockEncoder();
                            int outputResult = outputTexture.createRgba(textureWidth, textureHeight);
                            if (outputResult != 0) {
                                outputTexture.release();
                                setupResult = outputResult - 200;
                            } else {
                                targets.outputTexture = outputTexture;
                                FrameBuffer frameBuffer = new FrameBuffer();
                                int frameBufferResult = frameBuffer.createFramebuffer();
                                if (frameBufferResult != 0) {
                                    frameBuffer.destroy();
                                    setupResult = frameBufferResult - 300;
                                } else {
                                    targets.frameBuffer = frameBuffer;
                                    TextureSurface surface = new TextureSurface();
                                    int surfaceResult = surface.init(targets.oesTexture.textureId, textureWidth,
                                            textureHeight);
                                    if (surfaceResult != 0) {
                                        surface.release();
                                        setupResult = surfaceResult - 400;
                                    } else {
                                        targets.surface = surface;
                                        int attachResult =
                                                targets.frameBuffer.attachTexture(targets.outputTexture.textureId);
                                        if (attachResult != 0) {
                                            setupResult = attachResult - 500;
                                        } else {
                                            // A TEXTURE_EXT program can sample the external OES
                                            // texture during the copy step.
                                            Texture2dProgram program = targets.program =
                                                    new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_EXT);
                                            targets.drawer = new FullFrameDrawer(program);
                                            Matrix.setIdentityM(targets.transform, 0);
                                            targets.ready = true;
                                            setupResult = 0;
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Source types 2 and 3 upload pixels directly, so this stage needs no OES
                    // texture or SurfaceTexture and uses a TEXTURE_2D program.
                    RenderTargets targets = this.fboSet;
                    if (targets.isEmpty()) {
                        BlockEncoder outputTexture = new BlockEncoder();
                        int outputResult = outputTexture.createRgba(textureWidth, textureHeight);
                        if (outputResult != 0) {
                            outputTexture.release();
                            setupResult = outputResult - 200;
                        } else {
                            targets.outputTexture = outputTexture;
                            FrameBuffer frameBuffer = new FrameBuffer();
                            int frameBufferResult = frameBuffer.createFramebuffer();
                            if (frameBufferResult != 0) {
                                frameBuffer.destroy();
                                setupResult = frameBufferResult - 300;
                            } else {
                                targets.frameBuffer = frameBuffer;
                                setupResult = frameBuffer.attachTexture(targets.outputTexture.textureId);
                                if (setupResult != 0) {
                                    setupResult -= 500;
                                } else {
                                    Texture2dProgram program = targets.program =
                                            new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_2D);
                                    targets.drawer = new FullFrameDrawer(program);
                                    Matrix.setIdentityM(targets.transform, 0);
                                    targets.ready = true;
                                }
                            }
                        }
                    }
                }
                // A failed setup releases the whole input stage. Success zeroes both timestamps,
                // so the first new frame is processed and encoded without waiting.
                if (setupResult != 0) {
                    this.fboSet.release();
                } else {
                    lastProcessedFrameNs = 0L;
                    encodeTimestampNs = 0L;
                }
            } else {
                lastProcessedFrameNs = 0L;
                encodeTimestampNs = 0L;
            }
        }
        // The SurfaceTexture is handed to the host's preview callback while holding the host's
        // monitor. With no callback set, nothing happens.
        if (host != null && this.fboSet.getSurfaceTexture() != null) {
            FaceLayer store = host;
            SurfaceTexture texture = this.fboSet.getSurfaceTexture();
            synchronized (store) {
                FaceLayer.PreviewCallback previewCallback = store.listener;
                if (previewCallback != null) {
                    previewCallback.setPreviewTexture(texture);
                }
            }
        }
        // Initial filter: render mode 3 uses filter 98 with beauty 2 for front cameras whose id is
        // not 1 or 2, beauty 1 for front cameras with id 1 or 2, and beauty 0 for back cameras.
        // Other modes start with filter 0 and beauty 0.
        if (filter == null) {
            int beauty;
            if (3 == renderMode) {
                int id = cameraId;
                if (1 != id && 2 != id) {
                    beautyLevel = 2;
                }
                if (isFrontCamera) {
                    filterId = beautyLevel;
                }
                beauty = filterId;
                filterId = 98;
            } else {
                beauty = 0;
            }
            setFilter(filterId, beauty);
        }
        filter.setOutputSize(outputWidth, outputHeight);
        if (outputFilter == null) {
            (outputFilter = new GlFilter()).init();
        }
        outputFilter.setOutputSize(outputWidth, outputHeight);
        // Geometry cached for the old size is dropped, and encoder coordinates are recomputed for
        // the new output against the encode size.
        clearDrawables();
        texCoordBufferNormal = createTexCoords(outputWidth, outputHeight, encodeWidth, encodeHeight, false);
        texCoordBufferFlipped = createTexCoords(outputWidth, outputHeight, encodeWidth, encodeHeight, true);
        int width2 = outputWidth;
        int height2 = outputHeight;
        // The default coordinates compare the output with itself, so scaledHeight equals the
        // height and no cropping is applied.
        texCoordBufferDefault = createTexCoords(width2, height2, width2, height2, false);
        cropDrawable = null;
    }

    /**
     * Builds texture coordinates that centre-crop a width x height texture to the targetWidth x
     * targetHeight aspect. scaledHeight is the height the texture would need at that aspect. If it
     * exceeds the real height the x range narrows; otherwise the y range narrows. Example:
     * 720x1280 into 1080x1080 gives scaledHeight = 720 and start = (1 - 720/1280)/2 = 0.21875, so
     * y runs 0.219 to 0.781.
     */
    public final FloatBuffer createTexCoords(int width, int height, int targetWidth, int targetHeight,
            boolean flipped) {
        float[] normal = TextureRotations.NORMAL;
        int length = normal.length;
        float[] coords = new float[length];
        if (flipped) {
            System.arraycopy(TextureRotations.FLIPPED, 0, coords, 0, length);
        } else {
            System.arraycopy(normal, 0, coords, 0, length);
        }
        float scaledHeight = (float) targetHeight / targetWidth * width;
        float heightF = height;
        if (scaledHeight > heightF) {
            float start = (1.0F - heightF / scaledHeight) / 2.0F;
            float end = 1.0F - start;
            if (flipped) {
                // Even entries are the x parts of the four interleaved pairs. The flipped set
                // swaps start and end, mirroring the image horizontally.
                coords[0] = end;
                coords[2] = start;
                coords[4] = end;
                coords[6] = start;
            } else {
                coords[0] = start;
                coords[2] = end;
                coords[4] = start;
                coords[6] = end;
            }
        } else {
            float start = (1.0F - scaledHeight / heightF) / 2.0F;
            float end = 1.0F - start;
            coords[1] = start;
            coords[3] = start;
            coords[5] = end;
            coords[7] = end;
        }
        // Direct buffer, rewound so GL reads it from the start.
        FloatBuffer buffer = f0_2.j(ByteBuffer.allocateDirect(length * 4));
        ((Buffer) buffer.put(coords)).rewind();
        return buffer;
    }

    /**
     * Releases the camera target and the input stage and zeroes both timestamps. configurePreview
     * with reset true calls it so everything is rebuilt.
     */
    public void releaseCamera() {
        DualStoreCache target = camera;
        if (target != null) {
            target.release();
            camera = null;
        }
        RenderTargets targets = this.fboSet;
        if (targets != null) {
            targets.release();
            this.fboSet = null;
        }
        lastProcessedFrameNs = 0L;
        encodeTimestampNs = 0L;
    }

    /**
     * Frees every matting resource and turns the effect's mask off. The GL objects need a current
     * context, which is why onCameraSurfaceDestroyed calls this before unbinding.
     */
    public final void releaseOverlay() {
        RemoteViewUpdater updater = renderTargets;
        if (updater != null) {
            LuminanceMaskFilter maskFilter = updater.maskFilter;
            if (maskFilter != null) {
                maskFilter.destroy();
                updater.maskFilter = null;
            }
            AlphaMixFilter mixFilter = updater.mixFilter;
            if (mixFilter != null) {
                mixFilter.destroy();
                updater.mixFilter = null;
            }
            FrameBuffer maskedFramebuffer = updater.maskedFramebuffer;
            if (maskedFramebuffer != null) {
                maskedFramebuffer.destroy();
                updater.maskedFramebuffer = null;
            }
            BlockEncoder maskedTexture = updater.maskedTexture;
            if (maskedTexture != null) {
                maskedTexture.release();
                updater.maskedTexture = null;
            }
            FrameBuffer outputFramebuffer = updater.outputFramebuffer;
            if (outputFramebuffer != null) {
                outputFramebuffer.destroy();
                updater.outputFramebuffer = null;
            }
            BlockEncoder outputTexture = updater.outputTexture;
            if (outputTexture != null) {
                outputTexture.release();
                updater.outputTexture = null;
            }
            BlockEncoder lumaTexture = updater.lumaTexture;
            if (lumaTexture != null) {
                lumaTexture.release();
                updater.lumaTexture = null;
            }
            BlockEncoder frameTexture = updater.frameTexture;
            if (frameTexture != null) {
                frameTexture.release();
                updater.frameTexture = null;
            }
            // Dropping the source and the updater means the next non-null setFrameSource rebuilds
            // every matting resource.
            updater.source = null;
            renderTargets = null;
        }
        CameraController controller = stickerEffect;
        if (controller != null) {
            controller.setMute(false);
        }
    }

    /**
     * Loads a face sticker into the effect, remembering gifts and regular stickers separately. A
     * regular sticker is ignored while gift downloads are pending. A url that is empty or "0"
     * clears the current sticker. Otherwise a cached file loads at once, and a missing one is
     * downloaded, with gifts registered as pending. The logged result is false only when the
     * sticker was cleared.
     */
    public void applySticker(StickerBean bean) {
        if (stickerEffect != null && bean != null) {
            if (bean.isStickerGift()) {
                giftSticker = bean;
            } else {
                currentSticker = bean;
            }
            boolean result = false;
            boolean stickerGift = bean.isStickerGift();
            EffectListener.EffectState listener;
            if (stickerGift || (listener = stickerListener) == null || listener.getPendingCount() <= 0) {
                String url = bean.url;
                CameraController controller;
                if ((TextUtils.isEmpty(url) || TextUtils.equals("0", url)) && (controller = stickerEffect) != null) {
                    controller.reset();
                } else {
                    String rootDir = CacheManager.baseDir;
                    String path = CacheManager.Holder.INSTANCE.resolvePath(bean.url, "stickerSrc", bean.id, false);
                    if (stickerEffect != null && !TextUtils.isEmpty(path)) {
                        String stickerPath = TextBuilder.trimEnd(path, 1, 0);
                        stickerEffect.setBeautyEnabled(true);
                        StickerBean gift = giftSticker;
                        // Loading the url of the remembered gift clears the effect first, then
                        // loads it again.
                        if (gift != null && TextUtils.equals(url, gift.url)) {
                            result = true;
                        }
                        if (result) {
                            stickerEffect.reset();
                        }
                        stickerEffect.setSticker(stickerPath, bean);
                        // Only gifts get stickerCallback; regular stickers remove any callback
                        // that was set.
                        if (stickerGift) {
                            stickerEffect.setCallback(stickerCallback);
                        } else {
                            stickerEffect.setCallback(null);
                        }
                    } else if (stickerGift && !url.equals("0")) {
                        String cacheDir = StickerPreloader.cachedValue;
                        // The gift download carries a callback built from the listener and the
                        // loop flag. addPending records the url, so regular stickers are ignored
                        // while the pending count is above zero.
                        StickerPreloader.InstanceHolder.INSTANCE.loadSticker(url, "stickerSrc",
                                new FaceLayer.MyDownloadListener(stickerListener, bean.loop),
                                StickerPreloader.GIF_TYPE);
                        EffectListener.EffectState state = stickerListener;
                        if (state != null && stickerGift) {
                            state.addPending(url);
                        }
                    } else if (!url.equals("0") && !TextUtils.isEmpty(bean.type)
                            && StickerPreloader.isSpecialBean(bean)) {
                        StickerPreloader.InstanceHolder.INSTANCE.loadSticker(url, "stickerSrc", null, bean.type);
                        log("CameraDisplayDoubleInput - file not exits, selectFace sticker type  " + bean.type + " "
                                + bean.url + " result ");
                    }
                    result = true;
                }
            } else {
                result = true;
            }
            log(TextBuilder.newBuilderWith("selectFace id ").append(bean.name).append(" ").append(bean.url)
                    .append(" result ").append(result).toString());
        }
    }

    /**
     * Rebuilds the colour filter chain: an optional beauty stage, the common filter, then one
     * type-specific filter, with unlisted types getting the default. Render mode 1 forces beauty
     * to 0. A repeat call with the same type and beauty returns early, because currentFilterName
     * is always set to empty. The previous chain is destroyed before the new one is initialised,
     * so a GL context must be current.
     */
    public void setFilter(int filterType, int beautyType) {
        if (renderMode == 1) {
            if (!CommonsSDK.isOverseasBuild() && !CommonsSDK.isBetaBuild() && !CommonsSDK.isTestBuild()
                    && !CommonsSDK.isDebugBuild()) {
                boolean debug = CommonsSDK.DEBUG;
            }
            beautyType = 0;
        }
        if (filterApplied && this.filterType == filterType && this.beautyType == beautyType
                && TextUtils.isEmpty(currentFilterName)) {
            return;
        }
        currentFilterName = "";
        if (!filterApplied) {
            filterApplied = true;
        }
        this.filterType = filterType;
        this.beautyType = beautyType;
        log("setFilter - filterType=" + filterType + " beauty=" + beautyType);
        if (this.filterBank == null) {
            this.filterBank = new EffectPipeline();
        }
        GlFilter previous = filter;
        EffectPipeline pipeline = this.filterBank;
        FilterGroup group = new FilterGroup();
        if (beautyType == 1) {
            group.addFilter(pipeline.scaleNode);
        } else if (beautyType == 2) {
            // Beauty 2 copies the shared EffectPipeline levels into the advanced filter's
            // parameters each time it is selected.
            ShaderParams params = pipeline.auxNode;
            float smooth = EffectPipeline.smoothLevel;
            float white = EffectPipeline.whitenLevel;
            float ruddy = EffectPipeline.ruddyLevel;
            float sharp = EffectPipeline.sharpLevel;
            params.smoothLevel = smooth;
            params.whiteLevel = white;
            params.ruddyLevel = ruddy;
            params.sharpLevel = sharp;
            group.addFilter(params);
        }
        group.addFilter(pipeline.params);
        GlFilter selected;
        switch (filterType) {
            case 2:
                selected = pipeline.beautyNode;
                break;
            case 3:
                selected = pipeline.whitenNode;
                break;
            case 4:
                selected = pipeline.filterNode;
                break;
            case 6:
                selected = pipeline.stickerNode;
                break;
            case 7:
                selected = pipeline.lutNode;
                break;
            case 8:
                selected = pipeline.maskNode;
                break;
            case 10:
                selected = pipeline.overlayNode;
                break;
            case 11:
                selected = pipeline.extraNode;
                break;
            case 12:
                selected = pipeline.textNode;
                break;
            case 13:
                selected = pipeline.watermarkNode;
                break;
            case 14:
                selected = pipeline.blurNode;
                break;
            case 15:
                selected = pipeline.colorNode;
                break;
            case 16:
                selected = pipeline.sharpenNode;
                break;
            case 18:
                selected = pipeline.outputNode;
                break;
            default:
                selected = pipeline.statNode;
                break;
        }
        group.addFilter(selected);
        filter = group;
        // The old chain is destroyed only after the new group has been assigned, so filter never
        // points at a destroyed chain.
        if (previous != null) {
            previous.destroy();
        }
        filter.init();
        // The new program is made current and given the output size right away, before the next
        // frame draws with it.
        GLES20.glUseProgram(filter.program);
        filter.setOutputSize(outputWidth, outputHeight);
    }

    /**
     * Sets the image that replaces the camera background through matting; null tears matting down.
     * Resources are created once at output size, each step only after the previous one succeeds,
     * and the effect's mask is turned on. A failed step unbinds its texture or framebuffer and
     * leaves later objects missing. renderFrame detects this through its -2 or -3 codes and uses
     * the unmasked input.
     */
    /**
     * Sets one shared beauty level (0 smooth, 1 whiten, 2 ruddy, 3 sharp) from a percentage and
     * rebuilds the current filter with it.
     */
    public void updateEffectIntensity(int type, int level) {
        float value = level / 100.0F;
        if (type == 0) {
            EffectPipeline.smoothLevel = value;
        } else if (type == 1) {
            EffectPipeline.whitenLevel = value;
        } else if (type == 2) {
            EffectPipeline.ruddyLevel = value;
        } else if (type == 3) {
            EffectPipeline.sharpLevel = value;
        } else {
            return;
        }
        filterApplied = false;
        setFilter(filterType, beautyType);
    }

    public void setFrameSource(ImageHolder source) {
        previewFrame = source;
        if (source == null) {
            releaseOverlay();
        } else {
            if (renderTargets == null) {
                RemoteViewUpdater updater = new RemoteViewUpdater();
                renderTargets = updater;
                int width = outputWidth;
                int height = outputHeight;
                if (updater.maskedTexture == null) {
                    updater.maskedTexture = new BlockEncoder();
                }
                if (!updater.maskedTexture.isEmpty() || updater.maskedTexture.createRgba(width, height) == 0) {
                    if (updater.maskedFramebuffer == null) {
                        updater.maskedFramebuffer = new FrameBuffer();
                    }
                    if (updater.maskedFramebuffer.isInvalid() && updater.maskedFramebuffer.createFramebuffer() != 0) {
                        GLES20.glBindTexture(3553, 0);
                    } else if (updater.maskedFramebuffer.attachTexture(updater.maskedTexture.textureId) != 0) {
                        GLES20.glBindFramebuffer(36160, 0);
                    } else {
                        if (updater.outputTexture == null) {
                            updater.outputTexture = new BlockEncoder();
                        }
                        if (!updater.outputTexture.isEmpty() || updater.outputTexture.createRgba(width, height) == 0) {
                            if (updater.outputFramebuffer == null) {
                                updater.outputFramebuffer = new FrameBuffer();
                            }
                            if (updater.outputFramebuffer.isInvalid() && updater.outputFramebuffer.createFramebuffer() != 0) {
                                GLES20.glBindTexture(3553, 0);
                            } else if (updater.outputFramebuffer.attachTexture(updater.outputTexture.textureId) != 0) {
                                GLES20.glBindFramebuffer(36160, 0);
                            } else {
                                if (updater.lumaTexture == null) {
                                    updater.lumaTexture = new BlockEncoder();
                                }
                                // 6409 is GL_LUMINANCE, so the mask texture holds a single channel
                                // per pixel.
                                if (!updater.lumaTexture.isEmpty()
                                        || updater.lumaTexture.create(3553, 6409, 5121, width, height, null) == 0) {
                                    if (updater.frameTexture == null) {
                                        updater.frameTexture = new BlockEncoder();
                                    }
                                    if (!updater.frameTexture.isEmpty()
                                            || updater.frameTexture.createRgba(width, height) == 0) {
                                        if (updater.maskFilter == null) {
                                            (updater.maskFilter = new LuminanceMaskFilter()).init();
                                        }
                                        if (updater.mixFilter == null) {
                                            (updater.mixFilter = new AlphaMixFilter()).init();
                                        }
                                        // The mix transform is a fixed vertical flip about the
                                        // texture centre, set once here.
                                        updater.mixTransform.setScale(1.0F, -1.0F, 0.5F, 0.5F);
                                    }
                                }
                            }
                        }
                    }
                }
                // The mask is switched on even when a setup step failed.
                CameraController controller = stickerEffect;
                if (controller != null) {
                    controller.setMute(true);
                }
            }
            RemoteViewUpdater updater = renderTargets;
            // The previous holder's buffer and bitmap are cleared under its lock, so a render pass
            // reading that holder never sees it half-cleared.
            ImageHolder previous = updater.source;
            if (previous != null) {
                synchronized (previous.lock) {
                    ByteBuffer buffer = previous.buffer;
                    if (buffer != null) {
                        ((Buffer) buffer).clear();
                        previous.buffer = null;
                    }
                    if (previous.bitmap != null) {
                        previous.bitmap = null;
                    }
                }
            }
            updater.source = source;
        }
    }

    /**
     * Disables GL_DEPTH_TEST (2929) and GL_CULL_FACE (2884), and sets premultiplied-alpha blending
     * with GL_ONE and GL_ONE_MINUS_SRC_ALPHA, before clearing.
     */
    public final void setupGlState() {
        GLES20.glDisable(2929);
        GLES20.glDisable(2884);
        GLES20.glEnable(3042);
        GLES20.glBlendFunc(1, 771);
        clearScreen();
    }

    /**
     * Refreshes geometry for each enabled layer in the host's map, using its position as cache
     * slot, then hands the map and cache to drawableStage. The whole pass holds the map's lock, so
     * the layer set cannot change mid-iteration. Two enabled layers with the same position share
     * one slot.
     */
    public final void drawLayers(int width, int height) {
        synchronized (host.detectedFaces) {
            Map<String, FaceLayer.DetectedFace> layers = host.detectedFaces;
            if (layers != null && !layers.isEmpty()) {
                for (Map.Entry<String, FaceLayer.DetectedFace> entry : host.detectedFaces.entrySet()) {
                    FaceLayer.DetectedFace value = entry.getValue();
                    if (value.valid) {
                        getDrawable(value.position, value, width, height, false);
                    }
                }
                // The uid passed is aiRenderUid when useAiOverlay is on, else the fixed
                // "ai_render_uid".
                drawableStage.update(useAiOverlay ? aiRenderUid : "ai_render_uid", host.detectedFaces, drawableCache);
            }
        }
    }

    /**
     * Prefixes each message with the thread id and name, this core's EGL context handle, the
     * thread's current handle, and the tag. Differing handles show a call made without this core's
     * context current. Empty messages are dropped.
     */
    public void log(String message) {
        if (!TextUtils.isEmpty(message)) {
            String threadInfo = "Thread(" + Thread.currentThread().getId() + ":" + Thread.currentThread().getName()
                    + ") ";
            EglCore core = eglCore;
            EGLContext ownContext;
            if (core != null) {
                ownContext = core.context;
            } else {
                ownContext = null;
            }
            long ownHandle = ownContext != null ? ownContext.getNativeHandle() : 0L;
            EGLContext context = EGL14.eglGetCurrentContext();
            long currentHandle = context != null ? context.getNativeHandle() : 0L;
            AppUtils.logWithTag("LMRenderCore",
                    TextBuilder.newBuilderWithTwo(threadInfo, TextBuilder.appendLongAndString(
                            androidx.appcompat.view.menu.a_2.u("EGLContext(", ownHandle, ":"), currentHandle, ") "))
                            .append(tag).append(message).toString());
        }
    }

    /**
     * The sticker callback handed to the face effect controller; its owner is this core.
     */
    public static final class StickerPanelListener implements StickerCallback {
        public final RenderCore owner;

        public StickerPanelListener(RenderCore owner) {
            this.owner = owner;
        }
    }

    /**
     * Placement parameters read by the primary and secondary drawable factories.
     */
    public static final class TuningParams {
        public float marginX = 10.0F;
        public float size = 234.0F;
        public float marginY = 142.0F;
        public boolean alignLeft = true;
        public boolean alignTop = true;
    }

    /**
     * Bitmap plus target rectangle for the encoder overlay. renderFrame clears the bitmap after
     * wrapping it in a writer.
     */
    public static final class OverlayFrame {
        public Bitmap bitmap;
        public Rect rect;

        public OverlayFrame(Bitmap bitmap, Rect rect) {
            this.bitmap = bitmap;
            this.rect = rect;
        }

        /**
         * Shallow copy: the new frame shares the same bitmap and rect objects.
         */
        public OverlayFrame(OverlayFrame other) {
            bitmap = other.bitmap;
            rect = other.rect;
        }
    }
}
