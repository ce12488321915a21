/*
 * Tracks faces on camera preview frames for sticker and shader effects. onFrame copies each NV21
 * preview frame under frameLock and wakes a background DetectionThread, which copies it again,
 * runs the face detector and the optional selfie-mask and heart-gesture detectors, rotates the
 * results into screen coordinates and publishes them in the faces field. On the GL side,
 * computeScore passes up to two faces' 106 landmarks and four intensity values to the shader
 * runtime, getStateAt uploads the latest selfie mask as a luminance texture, and drawSticker
 * decodes, caches and binds sticker frame textures into a target framebuffer. isSupported must run
 * before frames are accepted, setSize creates the sticker renderer that setSticker and drawSticker
 * use, and onDestroy stops the worker thread.
 */
package app.async.pool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.opengl.GLES20;
import android.text.TextUtils;

import com.beldetia.common.resource.LMBitmapHelper;
import com.beldetia.show.pages.photo.camera.face.Accelerometer;
import com.beldetia.show.pages.photo.camera.face.FaceDetectStatusEvent;
import com.beldetia.show.pages.photo.camera.face.LayoutItem;
import com.beldetia.show.pages.photo.camera.face.StickerBean;
import com.lorbenix.lmavshader.LMAVShaderRuntime;
import com.obleno.recordlib.service.glrecoder.gles.Texture2dProgram;

import app.render.FaceLayer;

import app.download2.CacheManager;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.facetrack.CameraController;
import app.facetrack.EffectListener;
import app.facetrack.FaceCallback;
import app.facetrack.FaceLandmarks;
import app.facetrack.StickerFeature;
import app.facetrack.StickerPreloader;

import app.util.AppUtils;
import app.util.CryptoTables;

import app.crypto.XorCodec;
import app.common.CommonHelper;
import app.core3.AppManager;
import app.connection.FileLogger;
import app.text.TextBuilder;
import app.texture.TextureCache;
import app.unity.bridge.UnityBridge2;
import app.camera.core.AudioRecorder;
import app.chat3.PaintFactory;
import gpu.filter.TextureUploader;
import app.social.views.DebugTracer;
import app.gl.OverlayRenderer;
import app.social.views.StickerFrame;
import events.EventDispatcher;

import sg.lorbenix.facesdk.FaceDetector;
import sg.lorbenix.facesdk.FaceInfo;
import sg.lorbenix.facesdk.HeartGestureDetector;
import sg.lorbenix.facesdk.SelfieMask;
import sg.lorbenix.facesdk.SelfieMaskDetector;

/**
 * 人脸特效处理器
 * 实现 CameraController 接口，处理摄像头帧、人脸检测与贴纸渲染
 */
public class FaceEffectProcessor implements CameraController {

    /**
     * 当前贴纸数据
     */
    public StickerBean currentSticker;
    /**
     * 贴纸渲染器
     */
    public StickerFeature stickerRenderer;
    /**
     * 人脸检测线程
     */
    public DetectionThread detectionThread;

    /**
     * Loaded in the constructor from files under the current cache path with the arguments 2 and
     * true. It stays null if no context is given or a load throws, and then the detection loop
     * skips every detector. The worker thread clears it when it exits.
     */
    public FaceDetector faceDetector;

    /**
     * Used only while heartGestureEnabled is set through setRecording; null turns gesture
     * detection off. The worker thread clears it when it exits.
     */
    public HeartGestureDetector heartGestureDetector;

    /**
     * 线程同步锁：监控人脸检测线程
     */
    public final Object frameLock = new Object();

    /**
     * 最新一帧 NV21 数据
     */
    public volatile byte[] frameData;
    /**
     * 前置摄像头标记
     */
    public volatile boolean frontCamera;
    /**
     * 检测是否已启动
     */
    public boolean initialized;

    /**
     * 最近一次人脸检测结果
     */
    public List<FaceInfo> faces;

    /**
     * 检测结果回调接口
     */
    public FaceCallback faceCallback;

    /**
     * Copied into faceDetector in the constructor and by setTorch. Each face's blendShape array
     * later becomes the points sent in the JSON message from the worker thread.
     */
    public boolean blendShapeEnabled;
    /**
     * Created lazily by computeScore. If initialize() returns nonzero the runtime is released but
     * the field keeps it, so later calls only check invalid() before processing.
     */
    public LMAVShaderRuntime shaderRuntime;
    /**
     * onFrame sets it and the worker clears it, both under frameLock. It lets the worker skip the
     * wait when a frame arrived during the previous detection, and ignore wakeups that bring no
     * new frame.
     */
    public volatile boolean frameReady;

    /**
     * List of per-face summaries reused by the worker thread. It is rebuilt only when faces were
     * found and a callback is set.
     */
    public ArrayList<FaceLandmarks> faceDataList;
    /**
     * Maps face boxes and landmarks in drawSticker. setSize resets it to identity.
     */
    public Matrix transformMatrix = new Matrix();

    // 预览宽高
    public volatile int previewWidth = 800;
    /**
     * setPreviewSize writes both values under frameLock, and the worker reads them under the same
     * lock, so a frame always gets a matching width and height. The defaults apply until the first
     * call.
     */
    public volatile int previewHeight = 600;
    /**
     * Display rotation of the latest frame. It is copied together with the frame under frameLock
     * and then passed to accelerometerRotation.
     */
    public volatile int orientation;
    /**
     * Log tag passed to AppUtils.logWithTag in computeScore and onDestroy.
     */
    public String tag = CryptoTables.modelCodec.decode(new byte[]{}, new byte[]{});

    /**
     * Latest segmentation result. The worker thread writes it, and getStateAt uploads its width,
     * height and buffer.
     */
    public SelfieMask selfieMask;
    public SelfieMaskDetector selfieMaskDetector;
    /**
     * setMute sets it under selfieLock. It controls both mask detection on the worker and the
     * upload in getStateAt.
     */
    public boolean selfieMaskEnabled;

    /**
     * Direct buffer holding the worker's copy of the frame for the native detectors. It is
     * reallocated only when the frame length changes, so every detector in one pass reads the same
     * bytes.
     */
    public ByteBuffer frameBuffer;
    /**
     * Guards the mask handoff. The worker sets selfieReady and notifies; getStateAt waits up to 10
     * ms for it and then clears it.
     */
    public final Object selfieLock = new Object();
    public boolean selfieReady = false;
    /**
     * Refilled on each gesture pass. Only its first rectangle is reported to trackingListener.
     */
    public final List<Rect> heartGestureRects = new ArrayList<>();
    /**
     * Per-face landmark slots handed to processTexture. computeScore writes only indices 0 and 1,
     * and nulls all three when there are no faces.
     */
    public float[][] landmarkBuffers={null,null,null}; // 预分配，每帧复用避免分配

    /**
     * Set by setRecording; it switches heart-gesture detection on the worker thread.
     */
    public boolean heartGestureEnabled;
    /**
     * Only stored by setCallback.
     */
    public EffectListener statusListener;
    /**
     * Receives the first heart-gesture rectangle after it is mapped, together with the rotated
     * frame size.
     */
    public FaceLayer.FaceRectListener trackingListener;

    /**
     * The four node intensities are set by setIntensity with indices 1 to 4. Every computeScore
     * call pushes them to the shader runtime as nodes 1 to 4. They start at 0.
     */
    public float nodeIntensityOne = 0;
    public float nodeIntensityTwo = 0;

    public float nodeIntensityFour = 0;
    public float nodeIntensityThree = 0;

    /**
     * Loads the face, heart-gesture and selfie-mask models in that order. An IOException is
     * printed and leaves the failing detector and every later one null. When both the app files
     * path and the cache path are empty, it installs the ParamEncoder singleton as AppUtils'
     * session listener and copies the application reference. The singleton is created lazily with
     * double-checked locking on its class.
     */
    public FaceEffectProcessor(Context context) {
        try {
            if (context != null) {
                faceDetector = FaceDetector.load(new File(CacheManager.getCurrentPath(), CryptoTables.modelCodec.decode(new byte[]{}, new byte[]{})), new File(CacheManager.getCurrentPath(), CryptoTables.modelCodec.decode(new byte[]{}, new byte[]{})), new File(CacheManager.getCurrentPath(), CryptoTables.modelCodec.decode(new byte[]{}, new byte[]{})), 2, true);
                // No setter can run before the constructor, so this applies the field's default
                // value, false.
                faceDetector.setBlendShapeEnabled(blendShapeEnabled);

                heartGestureDetector = HeartGestureDetector.load(new File(CacheManager.getCurrentPath(), CryptoTables.modelCodec.decode(new byte[]{}, new byte[]{})), 1);

                selfieMaskDetector = SelfieMaskDetector.load(new File(CacheManager.getCurrentPath(), CryptoTables.modelCodec.decode(new byte[]{}, new byte[]{})));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(AppUtils.getFilesDirPath()) && TextUtils.isEmpty(AppUtils.getCacheDirPath())) {
            if (ParamEncoder.instance == null) {
                synchronized (ParamEncoder.class) {
                    if (ParamEncoder.instance == null) {
                        ParamEncoder.instance = new ParamEncoder();
                    }
                }
            }
            AppUtils.sessionListener = ParamEncoder.instance;
            AppUtils.application = AppManager.application;
        }
    }

    /**
     * 初始化状态并启动检测线程
     */
    @Override
    public boolean isSupported(Context context) {
        // A repeated call returns early, so this method creates only one thread. The flag is set
        // before the thread starts because DetectionThread.run stops at once when initialized is
        // false. The method always returns true.
        if (initialized) {
            return true;
        }
        // 标记为已初始化
        initialized = true;
        if (detectionThread == null) {
            detectionThread = new DetectionThread();
            detectionThread.start();
        }
        return true;
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Stores the sticker for drawSticker and forwards it to the renderer if setSize has already
     * created one. It also starts a detection thread if none exists; that thread runs its loop
     * only if initialized is already true.
     */
    @Override
    public void setSticker(String stickerId, StickerBean bean) {
        currentSticker = bean;
        if (detectionThread == null) {
            // 如果检测线程未启动，则启动它
            detectionThread = new DetectionThread();
            detectionThread.start();
        }
        if (stickerRenderer != null)
            stickerRenderer.setSticker(bean);
    }

    /**
     * 摄像头实时数据回调入口
     * 将实时数据传入人脸检测线程
     */
    @Override
    public void onFrame(byte[] data, int w, int h, boolean front, int displayRotation) {
        // Frames are dropped until isSupported has run.
        if (!initialized) return;

        // The frame is copied into frameData, which is reallocated only when the length changes,
        // so the caller can reuse its buffer after this returns. A frame that arrives before the
        // worker took the previous one overwrites it, so only the newest frame gets detected.
        synchronized (frameLock) {
            // 复制帧数据
            if (frameData == null || frameData.length != data.length) {
                frameData = new byte[data.length];
            }
            System.arraycopy(data, 0, frameData, 0, data.length);
            frontCamera = front;
            orientation = displayRotation;
            frameReady = true;
            try {
                // Wakes the worker if it is waiting in its loop.
                frameLock.notify();//有数据后 唤醒检测线程
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setFaceCallback(FaceCallback callback) {
        faceCallback = callback;
    }

    @Override
    public void setMute(boolean mute) {
        // Toggles selfie-mask detection and upload. The lock keeps the flag consistent with
        // selfieReady for the worker and getStateAt.
        synchronized (selfieLock) {
            selfieMaskEnabled = mute;
        }
    }

    @Override
    public void setPreviewSize(int height, int width) {
        // The parameters are height first, then width. Both are updated under frameLock so the
        // worker never reads a half-updated pair.
        synchronized (frameLock) {
            previewWidth = width;
            previewHeight = height;
        }
    }

    @Override
    public void setRecording(boolean flag) {
        // Toggles heart-gesture detection in the worker loop.
        heartGestureEnabled = flag;
    }

    @Override
    public void setIntensity(int intensity, float param) {
        // Only node indices 1 to 4 are stored and other indices are ignored. New values take
        // effect on the next computeScore call.
        switch (intensity) {
            case 1:
                nodeIntensityOne = param;
                break;
            case 2:
                nodeIntensityTwo = param;
                break;
            case 3:
                nodeIntensityThree = param;
                break;
            case 4:
                nodeIntensityFour = param;
                break;
        }
    }

    @Override
    public void setPreviewCallback(FaceLayer.FaceRectListener listener) {
        // Stores the listener that receives heart-gesture rectangles.
        trackingListener = listener;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void setTorch(boolean flag) {
        // Takes effect on the next detect call. If the detector failed to load, only the flag is
        // kept.
        blendShapeEnabled = flag;
        if (faceDetector != null) {
            faceDetector.setBlendShapeEnabled(blendShapeEnabled);
        }
    }

    @Override
    public void setBeautyEnabled(boolean flag) {

    }

    @Override
    public void setMirror(boolean flag) {

    }

    @Override
    public void reset() {
        // Clears the renderer by handing it an empty StickerBean rather than null. currentSticker
        // is dropped, so drawSticker does nothing until setSticker runs again.
        if (stickerRenderer != null) {
            StickerBean sticker = new StickerBean();
            stickerRenderer.setSticker(sticker);
        }
        currentSticker = null;
    }

    @Override
    public int getStateAt(int textureId) {
        // Waits at most 10 ms for the worker to publish a new mask and then consumes the flag, so
        // the next call waits again. Whether or not a new mask arrived, the most recent one is
        // uploaded.
        synchronized (selfieLock) {
            if (!selfieReady) {
                try {
                    selfieLock.wait(10);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            selfieReady = false;
        }

        // The mask is uploaded into the given texture as a single-channel luminance image of the
        // mask's size, and the same id is returned. -1 means mask detection is off or no mask
        // exists yet.
        if (selfieMask != null && selfieMaskEnabled) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            // position(0) rewinds the mask buffer so the upload starts at its first byte. Binding
            // 0 afterwards leaves no texture bound for later GL code.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, selfieMask.width, selfieMask.height, 0, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, selfieMask.buffer.position(0));
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            return textureId;
        }
        return -1;
    }

    @Override
    public int computeScore(int inputTextureId, int targetFbo) {
        boolean ready;
        // The first call creates and initializes the runtime. A nonzero initialize() result
        // releases it and skips processing for this frame.
        if (shaderRuntime == null) {
            shaderRuntime = new LMAVShaderRuntime();
            if (shaderRuntime.initialize() != 0) {
                byte[] message = {};
                byte[] mask = {109, -54};
                for (int i = 0, j = 0; i < 33; i++, j++) {
                    if (j >= 2) j = 0;
                    message[i] ^= mask[j];
                }
                AppUtils.logWithTag(tag, new String(message, StandardCharsets.UTF_8));
                shaderRuntime.release();
                ready = false;
            } else {
                byte[] message = {};
                byte[] mask = {106, 109};
                for (int i = 0, j = 0; i < 33; i++, j++) {
                    if (j >= 2) j = 0;
                    message[i] ^= mask[j];
                }
                AppUtils.logWithTag(tag, new String(message, StandardCharsets.UTF_8));
                ready = !shaderRuntime.invalid();
            }
        } else {
            ready = !shaderRuntime.invalid();
        }
        if (ready) {
            // Intensities are pushed on every frame, so setIntensity changes apply without any
            // separate signal.
            shaderRuntime.updateComposerNodeIntensity(1, nodeIntensityOne);
            shaderRuntime.updateComposerNodeIntensity(2, nodeIntensityTwo);
            shaderRuntime.updateComposerNodeIntensity(3, nodeIntensityThree);
            shaderRuntime.updateComposerNodeIntensity(4, nodeIntensityFour);

            // 构建人脸数组
            List<FaceInfo> faceList = faces;
            int maxFaces = faceList != null ? faceList.size() : 0;
            // At most two faces are passed to the runtime.
            if (maxFaces > 2) maxFaces = 2;

            float[][] facesArray = landmarkBuffers;

            if (maxFaces > 0) {
                // 转换 landmarks 格式
                for (int i = 0; i < maxFaces; i++) {
                    FaceInfo faceInfo = faceList.get(i);
                    // Each face becomes 212 floats with x and y interleaved for 106 landmarks; for
                    // example, landmark 3 goes to indices 6 and 7.
                    PointF[] landmarks = toPointFArray(faceInfo.landmarks);

                    float[] landmarksArray = new float[106 * 2];
                    for (int j = 0; j < landmarks.length; j++) {
                        landmarksArray[j * 2] = landmarks[j].x;
                        landmarksArray[j * 2 + 1] = landmarks[j].y;
                    }
                    facesArray[i] = landmarksArray;
                }
            } else {
                // With no faces, every slot is nulled so landmarks from an earlier frame are not
                // passed on.
                Arrays.fill(facesArray, null);
            }
            // The returned texture id replaces the input and is what this method returns.
            inputTextureId = shaderRuntime.processTexture(inputTextureId, previewWidth, previewHeight, maxFaces, facesArray);
        }
        return inputTextureId;
    }

    /**
     * 把人脸框和关键点交给贴纸渲染器，并把贴纸帧绘制到目标 FBO
     */
    @Override
    public int drawSticker(int inputTextureId, int targetFbo) {
        // Without a sticker the input texture passes through unchanged. faces is again read once
        // into a local.
        if (currentSticker != null) {
            List<FaceInfo> faceList = faces;
            int count = faceList != null ? faceList.size() : 0;
            if (count > 0) {
                if (count > 2) count = 2;
                ArrayList<RectF> boxes = new ArrayList<>();
                ArrayList<PointF[]> allPoints = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    Rect box = faceList.get(i).box;
                    Point[] points = faceList.get(i).landmarks;
                    // Box corners are converted to floats and mapped in place through
                    // transformMatrix, which setSize leaves as identity.
                    RectF rectF = new RectF(box.left, box.top, box.right, box.bottom);
                    PointF[] landmarks = toPointFArray(points);
                    transformMatrix.mapRect(rectF);
                    float[] pt = new float[106 * 2];
                    for (int k = 0; k < landmarks.length; k++) {
                        pt[k * 2] = landmarks[k].x;
                        pt[k * 2 + 1] = landmarks[k].y;
                    }
                    transformMatrix.mapPoints(pt);
                    boxes.add(rectF);
                    allPoints.add(landmarks);
                }
                StickerFeature renderer = stickerRenderer;
                if (renderer != null) {
                    // When faces are present, both scale factors are 1.
                    renderer.updateFaces(boxes, allPoints, frontCamera, 1.0F, 1.0F);
                }
            } else {
                StickerFeature renderer = stickerRenderer;
                if (renderer != null) {
                    // Without faces the renderer gets null lists and scale factors relative to a
                    // 1080 by 1794 reference screen; a 720-pixel-wide screen gives 720 / 1080 ≈
                    // 0.667 horizontally.
                    renderer.updateFaces(null, null, frontCamera, app.util3.ScreenUtils.getScreenWidth() / 1080.0F, app.util3.ScreenUtils.getScreenHeight() / 1794.0F);
                }
            }
            StickerFeature renderer = stickerRenderer;
            if (renderer != null) {
                ArrayList<StickerFeature.StickerLayer.SlotList> layerLists;
                ArrayList<StickerFrame> layerFrames;
                ArrayList<LayoutItem> layerItems;
                // Renderer state is read under its mLock. The layer list is copied so the loop can
                // run without holding the lock, while layerFrames and layerItems are the
                // renderer's own lists. The method returns the input unchanged if there is no
                // sticker or layer, the FBO id is not positive, or the list is empty.
                synchronized (renderer.mLock) {
                    if (renderer.sticker == null || renderer.stickerLayer == null || targetFbo <= 0)
                        return inputTextureId;

                    ArrayList<StickerFeature.StickerLayer.SlotList> currentList = renderer.stickerLayer.layerList;
                    if (currentList != null && currentList.size() > 0) {
                        layerLists = new ArrayList<>(renderer.stickerLayer.layerList);
                        Collections.copy(layerLists, renderer.stickerLayer.layerList);
                        layerFrames = renderer.stickerLayer.layerFrames;
                        layerItems = renderer.stickerLayer.layerItem;
                    } else {
                        return inputTextureId;
                    }
                }
                byte[] beginMessage = {};
                byte[] beginMask = {-116, -72};
                for (int i = 0, j = 0; i < 10; i++, j++) {
                    if (j >= 2) j = 0;
                    beginMessage[i] ^= beginMask[j];
                }
                DebugTracer.trace(new String(beginMessage, StandardCharsets.UTF_8));
                //=====>> 走FBO绘制
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, targetFbo);
                if (layerLists.size() > 0) {
                    // Frames and layout items are paired by index, so layerItems must be at least
                    // as long as layerFrames.
                    for (int i = 0; i < layerFrames.size(); i++) {
                        StickerFrame frame = layerFrames.get(i);
                        int frameIndex = i;
                        LayoutItem item = layerItems.get(frameIndex);
                        // The cache key combines the layer index and its current frame number;
                        // layer 2 at frame 15 gives 2015. Keys stay distinct only while frame
                        // numbers are below 1000.
                        int key = item.currentFrame + (frameIndex * 1000);
                        int textureID;
                        // The texture cache is used only on its owner thread. On any other thread
                        // every frame is decoded again.
                        if (TextureCache.Holder.INSTANCE.isOwnerThread()) {
                            TextureCache.textureCache.get(key);
                            textureID = TextureCache.textureIds.get(key, -1);
                        } else {
                            textureID = -1;
                        }
                        if (textureID != -1) {
                            frame.textureId = textureID;
                        } else {
                            // The bitmap path is the sticker path, the folder name, a separator
                            // and the frame number, followed by a fixed suffix.
                            StringBuilder pathBuilder = TextBuilder.newBuilderWithTwo(renderer.stickerPath, item.folderName).append(File.separator).append(item.currentFrame);
                            byte[] suffix = {};
                            byte[] suffixMask = {75, 10};
                            for (int n = 0, m = 0; n < 4; n++, m++) {
                                if (m >= 2) m = 0;
                                suffix[n] ^= suffixMask[m];
                            }
                            String bitmapPath = pathBuilder.append(new String(suffix, StandardCharsets.UTF_8)).toString();
                            Bitmap bitmap;
                            try {
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inJustDecodeBounds = false;
                                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                                bitmap = LMBitmapHelper.decodeFile(bitmapPath, options);
                            } catch (Exception e) {
                                e.printStackTrace();
                                bitmap = null;
                            }
                            // Frames that fail to decode are skipped and keep their previous
                            // textureId.
                            if (bitmap == null) {
                                continue;
                            }

                            // Z 模式：在贴纸帧上叠加文字
                            StickerBean sticker = renderer.sticker;
                            // For Z-type stickers the frame is redrawn onto a new bitmap with
                            // StickerPreloader.cachedValue on top. The text is bold, a quarter of
                            // the frame height, ends at the right edge and has its baseline at
                            // mid-height; a 400x200 frame gets 50 px text starting at 400 minus
                            // the text width.
                            if (sticker != null && StickerPreloader.SPECIAL_TYPE_Z.equalsIgnoreCase(sticker.type)) {
                                Bitmap tmp = null;
                                int height = bitmap.getHeight();
                                int width = bitmap.getWidth();
                                if (height > 0 && width > 0) {
                                    tmp = LMBitmapHelper.createBitmap(Bitmap.Config.ARGB_8888, width, height);
                                    Canvas canvas = new Canvas(tmp);
                                    Paint textPaint = PaintFactory.create(true);
                                    byte[] color = {};
                                    byte[] colorMask = {-125, -31};
                                    for (int n = 0, m = 0; n < 9; n++, m++) {
                                        if (m >= 2) m = 0;
                                        color[n] ^= colorMask[m];
                                    }
                                    textPaint.setColor(Color.parseColor(new String(color, StandardCharsets.UTF_8)));
                                    textPaint.setTextSize(height / 4);
                                    textPaint.setStrokeWidth(9);
                                    textPaint.setTypeface(Typeface.DEFAULT_BOLD);
                                    Rect bounds = new Rect();
                                    String text = StickerPreloader.cachedValue;
                                    textPaint.getTextBounds(text, 0, text.length(), bounds);
                                    int textWidth = bounds.width();
                                    canvas.drawBitmap(bitmap, 0, 0, textPaint);
                                    canvas.drawText(StickerPreloader.cachedValue, (width - textWidth), height / 2, textPaint);
                                }
                                bitmap = tmp;
                            }

                            int size = bitmap.getByteCount();
                            // When the upload returns -1, the whole texture cache is cleared, the
                            // folder and frame are logged and posted as event 2008, and the loop
                            // stops for this draw. Later layers keep their old textures.
                            int textureIdT = TextureUploader.loadTexture(bitmap, -1, false);
                            if (textureIdT == -1) {
                                TextureCache.Holder.INSTANCE.clearCache();
                                String logTag = StickerFeature.logTag;
                                StringBuilder logBuilder = new StringBuilder();
                                XorCodec decoder = CommonHelper.decoder;
                                TextBuilder.appendXorInt(decoder, new byte[]{}, new byte[]{}, logBuilder, textureIdT);
                                FileLogger.logEvent(logTag, logBuilder.append(decoder.decode(new byte[]{}, new byte[]{})).append(item.folderName).append(decoder.decode(new byte[]{}, new byte[]{})).append(item.currentFrame).toString());
                                StringBuilder eventBuilder = new StringBuilder();
                                TextBuilder.appendXorInt(decoder, new byte[]{}, new byte[]{}, eventBuilder, textureIdT);
                                AppManager.postEvent(2008, 0, eventBuilder.append(decoder.decode(new byte[]{}, new byte[]{})).append(item.folderName).append(decoder.decode(new byte[]{}, new byte[]{})).append(item.currentFrame).toString());
                                break;
                            }
                            frame.textureId = textureIdT;
                            // The texture id and byte size are cached only on the owner thread,
                            // and only for bitmaps with a nonzero byte count.
                            if (size > 0 && TextureCache.Holder.INSTANCE.isOwnerThread()) {
                                TextureCache.textureIds.put(key, textureIdT);
                                TextureCache.textureCache.put(key, size);
                            }
                        }
                        // A frame with a texture is bound to slot frameIndex. When singleton is 0
                        // it goes into every layer list, otherwise only into the first one. Lists
                        // too short for that index are skipped.
                        if (frame.textureId != -1) {
                            if (item.singleton == 0) {
                                for (StickerFeature.StickerLayer.SlotList list : layerLists) {
                                    if (list.slots != null && list.slots.size() > frameIndex) {
                                        renderer.bindSlot(frame, list.slots.get(frameIndex));
                                    }
                                }
                            } else if (layerLists.size() != 0 && layerLists.get(0).slots != null && layerLists.get(0).slots.size() > frameIndex) {
                                renderer.bindSlot(frame, layerLists.get(0).slots.get(frameIndex));
                            }
                        }
                    }
                    // The status event is posted only when isFaceDetected changes, not on every
                    // frame.
                    FaceDetectStatusEvent status = renderer.detectStatus;
                    if (!status.isFaceDetected) {
                        status.isFaceDetected = true;
                        EventDispatcher.getInstance().post(renderer.detectStatus);
                    }
                } else {
                    FaceDetectStatusEvent status = renderer.detectStatus;
                    if (status.isFaceDetected) {
                        status.isFaceDetected = false;
                        EventDispatcher.getInstance().post(renderer.detectStatus);
                    }
                }
                byte[] endMessage = {};
                byte[] endMask = {16, -8};
                for (int i = 0, j = 0; i < 9; i++, j++) {
                    if (j >= 2) j = 0;
                    endMessage[i] ^= endMask[j];
                }
                DebugTracer.trace(new String(endMessage, StandardCharsets.UTF_8));
            }
        }
        return inputTextureId;
    }

    @Override
    public void onDestroy() {
        // Stops the worker by setting stopped and waking it under frameLock; the worker then
        // clears its detector references itself. The thread is not joined, so it can still be
        // finishing a detection after this returns. Afterwards the sticker renderer is released,
        // and the shader runtime too if it is still valid.
        byte[] message = {};
        byte[] mask = {40, -58};
        for (int i = 0, j = 0; i < message.length; i++, j++) {
            if (j >= mask.length) j = 0;
            message[i] ^= mask[j];
        }
        AppUtils.logWithTag(tag, new String(message, StandardCharsets.UTF_8));
        if (detectionThread != null) {
            detectionThread.stopped = true;
            synchronized (frameLock) {
                try {
                    // notifyAll wakes the worker if it is waiting. The worker checks stopped right
                    // after the wait.
                    frameLock.notifyAll();//解锁 触发继续执行 stopped进而停止
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            detectionThread = null;
        }

        if (stickerRenderer != null) {
            stickerRenderer.release();
            stickerRenderer = null;
        }
        if (shaderRuntime != null && !shaderRuntime.invalid()) {
            shaderRuntime.release();
        }
    }

    /**
     * 人脸检测线程：拉取帧数据 -> 检测人脸与手势
     */
    public class DetectionThread extends Thread {
        /**
         * onDestroy sets it from another thread, hence volatile. The worker checks it at the top
         * of each loop and right after waking.
         */
        public volatile boolean stopped;

        /**
         * Only sets the thread's name.
         */
        public DetectionThread() {
            byte[] name = {};
            byte[] mask = {5, 30};
            for (int i = 0, j = 0; i < 11; i++, j++) {
                if (j >= 2) j = 0;
                name[i] ^= mask[j];
            }
            setName(new String(name, StandardCharsets.UTF_8));
        }

        @Override
        public void run() {
            // Loops until stopped. It waits on frameLock for a frame, then copies the frame,
            // preview size and rotation under the lock. Detection runs outside the lock, so
            // onFrame is never blocked by it.
            if (!initialized) {
                stopped = true;
                return;
            }

            byte[] data = null;
            while (!stopped) {
                int w, h;
                int displayRotation;
                // 等待新帧
                synchronized (frameLock) {
                    // The wait is skipped when a frame arrived while the previous one was being
                    // processed. A wakeup with no frame loops back.
                    if (!frameReady) {
                        try {
                            frameLock.wait();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (stopped) break;
                    if (!frameReady) continue;
                    frameReady = false;
                    w = previewWidth;
                    h = previewHeight;
                    displayRotation = orientation;
                    if (frameData != null) {
                        // data is the worker's own buffer and is reused while the frame length
                        // stays the same.
                        if (data == null || data.length != frameData.length) {
                            data = new byte[frameData.length];
                        }
                        System.arraycopy(frameData, 0, data, 0, frameData.length);
                    }
                }

                // Detection is skipped until a frame exists and both preview sizes are positive.
                if (data == null || w <= 0 || h <= 0) continue;
                //计算帧数据 根据格式算
                int computed = ((w + 1) >> 1) * ((h + 1) >> 1);
                if (data.length < (w * h + computed + computed)) {
                    continue;//输入帧问题
                }

                //检测需要交换宽高
                int rotatedW = previewHeight;
                int rotatedH = previewWidth;
                int degree = accelerometerRotation(displayRotation);
                accelerometerRotation(displayRotation);

                // 调用人脸检测
                if (faceDetector != null) {
                    // After clear, the limit equals the capacity, so this compares the buffer's
                    // capacity with the frame length.
                    if (frameBuffer == null || frameBuffer.limit() != data.length) {
                        frameBuffer = ByteBuffer.allocateDirect(data.length);
                    }
                    frameBuffer.clear();
                    frameBuffer.put(data);
                    frameBuffer.rewind();

                    // Passes rotatedW*rotatedH as the size and rotatedW as the row stride.
                    List<FaceInfo> detectFaces = faceDetector.detect(538982489, frameBuffer, rotatedW * rotatedH, rotatedW, rotatedH, rotatedW, false, false, degree);
                    // Mask detection runs under selfieLock and then signals getStateAt, which
                    // waits up to 10 ms for it.
                    synchronized (selfieLock) {
                        if (selfieMaskEnabled && selfieMaskDetector != null) {
                            selfieMask = selfieMaskDetector.detect(ImageFormat.NV21, frameBuffer, frameBuffer.limit(), rotatedW, rotatedH, rotatedW, false, false, degree);
                            selfieReady = true;
                            try {
                                selfieLock.notify();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // With no faces the shared result is cleared, so computeScore and drawSticker
                    // stop using face data.
                    if (detectFaces == null || detectFaces.size() == 0) {
                        faces = null;
                    } else {
                        for (int i = 0; i < detectFaces.size(); i++) {
                            FaceInfo faceInfo = detectFaces.get(i);
                            // Landmarks are rotated from detector space to screen space as (x, y)
                            // -> (rotatedH - y, x), and for the rear camera y is also flipped to
                            // rotatedW - y. With rotatedW 600 and rotatedH 800, the point (100,
                            // 50) becomes (750, 100) for the front camera and (750, 500) for the
                            // rear.
                            if (frontCamera) {
                                for (int j = 0; j < faceInfo.landmarks.length; j++) {
                                    int tmp = faceInfo.landmarks[j].x;
                                    faceInfo.landmarks[j].x = rotatedH - faceInfo.landmarks[j].y;//屏幕坐标
                                    faceInfo.landmarks[j].y = tmp;
                                }
                                rotateRect(faceInfo.box, rotatedH);
                            } else {
                                for (int j = 0; j < faceInfo.landmarks.length; j++) {
                                    int tmp = faceInfo.landmarks[j].x;
                                    faceInfo.landmarks[j].x = rotatedH - faceInfo.landmarks[j].y;//屏幕坐标
                                    faceInfo.landmarks[j].y = tmp;
                                    faceInfo.landmarks[j].y = rotatedW - faceInfo.landmarks[j].y;
                                }
                                rotateRect(faceInfo.box, rotatedH);
                                // The rear camera mirrors top and bottom as well, so after this
                                // top is larger than bottom; top 100 and bottom 200 become 500 and
                                // 400.
                                faceInfo.box.top = rotatedW - faceInfo.box.top;//屏幕坐标
                                faceInfo.box.bottom = rotatedW - faceInfo.box.bottom;
                            }
                        }
                        // Assigned only after every face has been converted.
                        faces = detectFaces;

                        // Each summary stores blendShape as points, roll as angle and pitch as
                        // confidence.
                        if (faceCallback != null) {
                            if (faceDataList == null) {
                                faceDataList = new ArrayList<>();
                            }
                            faceDataList.clear();
                            for (int i = 0; i < faces.size(); i++) {
                                FaceInfo transform = faces.get(i);
                                FaceLandmarks landmarks = new FaceLandmarks();
                                landmarks.points = transform.blendShape;
                                landmarks.angle = transform.roll;
                                landmarks.confidence = transform.pitch;
                                landmarks.bounds.set(transform.box);
                                faceDataList.add(landmarks);
                            }

                            // The callback must be an AudioRecorder or this cast throws
                            // ClassCastException. When its state is 5, the first face's data is
                            // sent as JSON through the bridge singleton.
                            AudioRecorder recorder = (AudioRecorder) faceCallback;
                            List<FaceLandmarks> list = faceDataList;
                            if (recorder.state == 5 && list != null && !list.isEmpty()) {
                                FaceLandmarks landmarks1 = list.get(0);
                                if (landmarks1 != null) {
                                    try {
                                        JSONObject jSONObject = new JSONObject();
                                        JSONObject jSONObject2 = new JSONObject();
                                        // The points array and the formatted values go into an
                                        // inner object, which is stored as a string inside the
                                        // outer object.
                                        JSONArray jSONArray = new JSONArray(landmarks1.points);
                                        XorCodec codec = CryptoTables.jsonCodec;
                                        jSONObject2.put(codec.decode(new byte[]{}, new byte[]{-99, -90}), jSONArray);
                                        jSONObject2.put(codec.decode(new byte[]{}, new byte[]{}), recorder.formatValue(0.0f));
                                        jSONObject2.put(codec.decode(new byte[]{}, new byte[]{}), recorder.formatValue(landmarks1.confidence));
                                        jSONObject2.put(codec.decode(new byte[]{}, new byte[]{}), recorder.formatValue(landmarks1.angle));
                                        jSONObject.put(codec.decode(new byte[]{}, new byte[]{}), jSONObject2.toString());
                                        jSONObject.put(codec.decode(new byte[]{39, -97, 57, -119, 43, -99, 47, -82, 51, -118, 47}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
                                        UnityBridge2.getInstance().dispatchMessage(0, "", jSONObject.toString(), null);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                        }
                        // Gesture detection runs only on frames where faces were found, and it
                        // uses the same frame buffer.
                        if (heartGestureDetector != null && heartGestureEnabled) {
                            List<Rect> result = heartGestureDetector.detect(ImageFormat.NV21, frameBuffer, frameBuffer.limit(), rotatedW, rotatedH, rotatedW, false, false, degree);
                            if (result != null && result.size() > 0) {
                                // A rear-camera result gets the same rotation and vertical mirror
                                // as the face boxes, but only the first rectangle is converted.
                                if (!frontCamera) {
                                    rotateRect(result.get(0), rotatedH);
                                    result.get(0).top = rotatedW - result.get(0).top;
                                    result.get(0).bottom = rotatedW - result.get(0).bottom;
                                }
                            }
                            heartGestureRects.clear();
                            heartGestureRects.addAll(result);
                            if (trackingListener != null && heartGestureRects.size() > 0) {
                                Rect rect = heartGestureRects.get(0);
                                // This matrix maps (x, y) to (rotatedH - y, rotatedW - x). With
                                // rotatedW 600 and rotatedH 800, (100, 50) maps to (750, 500);
                                // mapRect then sorts the edges.
                                float[] values=new float[]{
                                        0f, -1f, rotatedH,
                                        -1f, 0f, rotatedW,
                                        0f, 0f, 1f
                                };

                                Matrix matrixGest = new Matrix();
                                matrixGest.setValues(values);

                                RectF rectF = new RectF(rect);
                                matrixGest.mapRect(rectF);
                                // The values are truncated to int and written back into the stored
                                // rectangle, so heartGestureRects holds the mapped coordinates.
                                rect.left = (int) rectF.left;
                                rect.top = (int) rectF.top;
                                rect.right = (int) rectF.right;
                                rect.bottom = (int) rectF.bottom;

                                trackingListener.onFaceRect(rect, rotatedW, rotatedH);
                            }
                        }
                    }
                }
            }
            // Clears the detector references and faces after the loop so later draws find no
            // faces.
            if (faceDetector != null) faceDetector = null;
            heartGestureDetector = null;
            faces = null;
            byte[] firstMessage = {};
            byte[] firstMask = {-85, -110};
            for (int i = 0, j = 0; i < 19; i++, j++) {
                j = j >= 2 ? 0 : j;
                firstMessage[i] ^= firstMask[j];
            }
            new String(firstMessage, StandardCharsets.UTF_8);
            byte[] secondMessage = {};
            byte[] secondMask = {7, -60};
            for (int i = 0, j = 0; i < 16; i++, j++) {
                j = j >= 2 ? 0 : j;
                secondMessage[i] ^= secondMask[j];
            }
            new String(secondMessage, StandardCharsets.UTF_8);
        }
    }

    /**
     * Copies exactly the first 106 points into new PointF objects. A shorter array throws
     * ArrayIndexOutOfBoundsException, and a longer one is truncated.
     */
    public final PointF[] toPointFArray(Point[] points) {
        PointF[] result = new PointF[106];
        for (int i = 0; i < 106; i++) {
            result[i] = new PointF();
            result[i].x = points[i].x;
            result[i].y = points[i].y;
        }
        return result;
    }

    /**
     * 对Rect的4个点进行旋转transform
     */
    public final Rect rotateRect(Rect rect, int rotageW) {
        // Rotates the rect in place as (x, y) -> (rotageW - y, x), matching the landmark rotation,
        // and returns the same object. With rotageW 800, the rect (10, 20, 30, 40) becomes (760,
        // 10, 780, 30).
        int tempTop = rect.left;
        rect.left = rotageW - rect.bottom;
        rect.bottom = rect.right;
        rect.right = rotageW - rect.top;
        rect.top = tempTop;
        return rect;
    }

    /**
     * Maps accelerometer direction 1, 2 or 3 to 90, 180 or 270 degrees, and any other value to 0.
     * When the display rotation is 270 and the direction is odd, bit 2 is flipped first, so
     * direction 1 gives 270 instead of 90 and direction 3 gives 90.
     */
    public static int accelerometerRotation(int rawValue) {
        int rotation = 0;
        int orientation = Accelerometer.direction.getValue();
        if (rawValue == 270 && (orientation & 1) == 1) {
            orientation ^= 2;
        }
        switch (orientation) {
            case 1:
                rotation = 90;
                break;
            case 2:
                rotation = 180;
                break;
            case 3:
                rotation = 270;
                break;
            default:
                rotation = 0;
                break;
        }
        return rotation;
    }

    @Override
    public void setCallback(EffectListener callback) {
        // Only stores the listener.
        this.statusListener = callback;
    }

    @Override
    public void setSize(int width, int height) {
        // Rebuilds the sticker renderer from the preview size. It resets transformMatrix, drops
        // faces, releases any old renderer and creates a new one. setSticker has to run after this
        // for the new renderer to hold a sticker.
        transformMatrix.reset();
        int vw = previewWidth;
        int wv = previewHeight;
        if (faces != null) faces = null;
        if (stickerRenderer != null) {
            stickerRenderer.release();
            stickerRenderer = null;
        }
        if (stickerRenderer == null) {
            stickerRenderer = new StickerFeature();
            // With a nonzero preview size the renderer gets an overlay renderer, a 2D texture
            // program and an orthographic projection covering 0 to width and 0 to height, with z
            // from -1 to 1. The click handler is attached either way.
            if (vw != 0 && wv != 0) {//坐标转换
                stickerRenderer.width = vw;
                stickerRenderer.height = wv;

                if (stickerRenderer.renderer == null) {
                    stickerRenderer.renderer = new OverlayRenderer();
                }
                if (stickerRenderer.program == null) {
                    stickerRenderer.program = new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_2D);
                }
                // 初始化 Orthographic 投影矩阵
                android.opengl.Matrix.orthoM(stickerRenderer.matrix, 0, 0, vw, 0, wv, -1, 1);
            }
            stickerRenderer.clickHandler = new StickerClickHandler(this);
        }
    }

}
