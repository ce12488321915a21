/*
 * Drives a device camera through the legacy android.hardware.Camera API and feeds its preview
 * frames to a render thread. configure must succeed first: it picks a front or back camera from
 * config.face, opens it and records its orientation. open then selects preview size, frame-rate
 * range, preview format and optionally a picture format and size, applies them in one
 * setParameters call, attaches a preview target and starts the preview. Frames arrive in
 * onPreviewFrame, are copied into pooled direct buffers and posted to the RenderThread's secondary
 * handler. release undoes open, stop undoes both and leaves refCount at 5 so configure can run
 * again.
 */
package app.camera3;

import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.app.appmultilibrary.graphics.APPFastBufferPool;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;


import app.util.CryptoTables;
import app.crypto.XorCodec;
import app.text.TextBuilder;

import app.render.RenderThread;
/**
 * Lifecycle is tracked by refCount together with lastState, cameraId, camera and parameters (see
 * isOpen) and by params, slot and mode (see isReady); onError and stop share one teardown path.
 */
@SuppressWarnings({ "deprecation", "rawtypes" })
public final class CameraController extends RenderPipeline implements Camera.PreviewCallback, Camera.ErrorCallback {
    // Handle from Camera.open, set by configure and nulled by stop after being released there.
    public android.hardware.Camera camera;
    // Parameters read once in configure; open mutates this copy and pushes it to the camera with a
    // single setParameters.
    public Camera.Parameters parameters;
    // Only set when open creates its own SurfaceTexture; release frees it and clears the field,
    // and open refuses to run that branch while it is still set.
    public SurfaceTexture previewTexture;

    // Index of the opened camera, or -1 when none is open; isOpen requires it to be non-negative.
    public int cameraId = -1;
    // Three frame arrays, each sized in open to one preview frame, queued with addCallbackBuffer
    // so the camera fills them in turn.
    public final byte[][] callbackBuffers = { null, null, null };

    // Set just before startPreview and cleared first in release, so onPreviewFrame can drop frames
    // that arrive during teardown.
    public final AtomicBoolean previewing = new AtomicBoolean(false);
    // 0 idle, 1 configuring, 2 configured, 5 stopped
    public final AtomicInteger refCount = new AtomicInteger(0);
    // camera orientation in degrees, reported by getState
    public int width;
    // Set to the same orientation as width in configure; passed to pickBestPictureSize as the
    // rotation hint, and not reset by release.
    public int height;
    // preview format in use, 0 when not started
    public int mode;
    // Chosen frame-rate range, assigned as the last step of a successful open; its presence is one
    // of the three conditions of isReady.
    public PipelineParams params;
    // Only reset to 0 here; release clears it with params and slot.
    public int index;

    // direct buffers the preview frames are copied into before they go to the render thread
    public final APPFastBufferPool bufferPool = new APPFastBufferPool("camera-preview", true, 3);
    // Held weakly so the controller does not keep the render thread alive; onPreviewFrame treats a
    // cleared reference like a missing thread.
    public final WeakReference<RenderThread> host;
    // The thread passed here is the target that onPreviewFrame posts each copied frame to.
    public CameraController(final RenderThread queue) { host = new WeakReference<>(queue); }

    // Full teardown: stops the preview, frees the camera, drops every callback and queue reference
    // and resets state so configure can start over.
    @Override
    public void stop() {
        // Captured before release and before the fields are cleared, because isOpen reads camera,
        // parameters and cameraId that this method nulls below.
        final boolean open = isOpen();
        release();

        // The error callback is removed before Camera.release so no late onError re-enters stop on
        // a released camera.
        if(null != camera) { camera.setErrorCallback(null);camera.release(); }
        // The listener is notified only if a camera had been configured, and before the listener
        // field is cleared below.
        if(open){ final PipelineListener listener = this.listener; if(null != listener) listener.onStarted(this); }

        callback = null;
        listener = null;
        output = null;
        queue = null;
        parameters = null;
        camera = null;
        lastState = -1;
        cameraId = -1;
        bufferPool.clear();
        // 5 marks the stopped state; configure accepts both 0 and 5 as starting points in its
        // compareAndSet.
        refCount.set(5);
    }
    // Returns the camera orientation stored by configure, which is 0 after release.
    @Override public int getState() { return width; }
    // Returns 0 on success or a negative code telling which check failed: -1..-5 for argument or
    // state problems, -11 no camera for the requested face, -12 open failed, -13 no parameters.
    @Override public int configure(final SurfaceConfig config) {
        if(null == config) return -1;
        if(config.isValid()) return -2;
        if(1 == refCount.get()) return -3;
        if(isOpen()) return -4;
        // The compareAndSet claims the configuring state atomically, so two concurrent callers
        // cannot both pass; the earlier get check only rejects the obvious case faster.
        if (!(refCount.compareAndSet(0, 1) || refCount.compareAndSet(5, 1))) return -5;

        final PipelineListener listener = this.listener;
        // id1: front-facing camera, id2: back-facing camera
        int id0 = -1, id1 = -1, id2 = -1;
        try {
            // Every camera is scanned, so with several cameras of one facing the highest index
            // wins; any exception leaves the ids at -1 and leads to -11.
            final int nums = android.hardware.Camera.getNumberOfCameras();
            final android.hardware.Camera.CameraInfo ci = new android.hardware.Camera.CameraInfo();
            for (int i=0;i<nums; ++i) {
                android.hardware.Camera.getCameraInfo(i, ci);
                if(android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT == ci.facing) id1 = i;
                else if(android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK == ci.facing) id2 = i;
            }
        } catch (final Exception t) { t.printStackTrace();}
        // A face other than 1 or 2 leaves id0 at -1 and is rejected next.
        if(1 == config.face) id0 = id1;
        else if(2 == config.face) id0 = id2;

        // Each failure path after the claim puts refCount back to 0 so a later configure can try
        // again.
        if(id0 < 0) { refCount.set(0); return -11; }
        try {
            camera = android.hardware.Camera.open(id0);
            // Registering the error callback right after opening routes camera failures to
            // onError, which tears everything down through stop.
            camera.setErrorCallback(this);
        } catch (final Exception t) { t.printStackTrace();
        } catch (final Throwable t) { t.printStackTrace(); }
        if(null == camera) {
            refCount.set(0);
            return -12;
        }
        if(null == (parameters = camera.getParameters())) {
            refCount.set(0);
            return -13;
        }

        final android.hardware.Camera.CameraInfo ci = new android.hardware.Camera.CameraInfo();
        // CameraInfo.orientation is one of 0, 90, 180 or 270 degrees; it becomes what getState
        // returns.
        android.hardware.Camera.getCameraInfo(id0, ci); this.width = ci.orientation;

        // Both faces store the same orientation, so height always equals width after configure.
        if(1 == config.face) this.height = this.width;
        else if(2 == config.face) this.height = this.width;
        // lastState records the face used; isOpen accepts only 1 or 2 there.
        lastState = config.face;

        cameraId = id0;
        // Moving from 1 to 2 makes isOpen true, which open requires.
        refCount.compareAndSet(1, 2);this.listener = listener;
        if(null != this.listener) this.listener.onStopped(this);
        return 0;
    }

    // Needs a configured camera (isOpen) that is not yet streaming (isReady and previewing false);
    // returns 0 after startPreview, or a negative code for an unsupported format, size or target.
    @Override public int open(final SurfaceSpec spec) {
        if(null == spec) return -1;
        if(spec.isValid()) return -2;
        // The order of checks matters: configure must have reached state 2 or 3 and the previous
        // open must have been undone by release.
        if(!isOpen()) return -3;
        if(isReady()) return -4;
        if(previewing.get()) return -5;

        final PipelineCallback callback = this.callback;
        // only codec 8 maps to a preview format (NV21)
        final int pixel_fmt = 8 != spec.codec ? 0:ImageFormat.NV21;

        // supported becomes true only if the camera lists exactly pixel_fmt; with codec other than
        // 8, pixel_fmt is 0 and open normally returns -10.
        boolean supported = false;
        final Camera.Parameters parameters2 = null != parameters ? parameters:null;
        if(null != parameters2) {
            final List<Integer> list = parameters2.getSupportedPreviewFormats();
            if(null == list || list.size() <= 0)
            {
                byte[] dst = {};
                byte[] xk = new byte[]{ (byte)0x49, (byte)0x5C };
                for (int i = 0, xki = 0; i < 40; i++, xki++) { if (xki >= xk.length) xki = 0; dst[i] ^= xk[xki]; }
                throw new RuntimeException(new String(dst, StandardCharsets.UTF_8));
            }
            for (int i = 0; i < list.size() && !supported; ++i) supported = list.get(i) == pixel_fmt;
        }
        // A null parameters object also ends here, since supported then stays false.
        if(!supported)return -10;

        if(null == callback) {
            byte[] dst = {};
            byte[] xk = new byte[]{ (byte)0x3F, (byte)0x47 };
            for (int i = 0, xki = 0; i < 31; i++, xki++) { if (xki >= xk.length) xki = 0; dst[i] ^= xk[xki]; }
            throw new RuntimeException(new String(dst, StandardCharsets.UTF_8));
        }

        // Requested size from the spec; the chosen CandidateSize may differ and then onSizeChanged
        // reports the real one.
        final int width = spec.width, height = spec.height;
        CandidateSize WH = null;
        if(null != parameters) {
            final FrameQueue queue = this.queue;
            if(null == queue) {byte[] dst = {};byte[] xk = new byte[]{ (byte)0x64, (byte)0x2F };for (int i = 0, xki = 0; i < 27; i++, xki++) {if (xki >= xk.length) xki = 0;dst[i] ^= xk[xki];}throw new RuntimeException(new String(dst, StandardCharsets.UTF_8));}

            // Candidates keep their index in the supported list so the chosen entry can be traced
            // back to the camera's own list.
            final List<android.hardware.Camera.Size> list = parameters.getSupportedPreviewSizes();
            if(null == list || list.size() <= 0) {
                byte[] dst = {};
                byte[] xk = new byte[]{ (byte)0x2D, (byte)0xCE };
                for (int i = 0, xki = 0; i < 43; i++, xki++) { if (xki >= xk.length) xki = 0; dst[i] ^= xk[xki]; }
                throw new RuntimeException(new String(dst, StandardCharsets.UTF_8));
            }

            final ArrayList<CandidateSize> arrays = new ArrayList<>();
            for (int i = 0; i < list.size(); ++i) {
                final android.hardware.Camera.Size size = list.get(i);
                if(null == size) continue;
                arrays.add(new CandidateSize(i, size.width, size.height));
            }
            if(arrays.isEmpty()) {
                StringBuilder sb = new StringBuilder();
                final XorCodec codec = CryptoTables.codec;
                TextBuilder.appendDecoded(codec, new byte[0], new byte[0], sb, width);
                TextBuilder.appendDecoded(codec, new byte[]{ (byte)0x5C }, new byte[]{ (byte)0x24, (byte)0x4B }, sb, height);
                String text2 = TextBuilder.buildDecoded(codec, new byte[0], new byte[0], sb);
                throw new RuntimeException(text2);
            }
            // The frame queue chooses among the camera's sizes using the requested width and
            // height and the orientation in this.height.
            WH = queue.pickBestPictureSize(arrays, width, height, this.height);
            if(null == WH) {
                StringBuilder sb = new StringBuilder();
                final XorCodec codec = CryptoTables.codec;
                TextBuilder.appendDecoded(codec, new byte[0], new byte[0], sb, width);
                TextBuilder.appendDecoded(codec, new byte[]{ (byte)0x13 }, new byte[0], sb, height);
                String text1 = sb.append(codec.decode(new byte[0], new byte[0])).append(arrays.toString()).toString();
                throw new RuntimeException(text1);
            }
        }
        // open never continues without a preview size: reaching here means no size was chosen.
        if(null == WH) {
            StringBuilder sb = new StringBuilder();
            final XorCodec codec = CryptoTables.codec;
            sb.append(codec.decode(new byte[0], new byte[0])).append(spec.width)
                    .append(codec.decode(new byte[0], new byte[0])).append(spec.height);
            String text4 = TextBuilder.buildDecoded(codec, new byte[]{ (byte)0x72, (byte)0x74 }, new byte[0], sb);
            throw new RuntimeException(text4);
        }

        // FPS holds the chosen frame-rate range; it is later stored in params and gates isReady.
        PipelineParams FPS = null;
        final int fps = spec.fps;
        // A spec.fps below 1 skips selection, so FPS stays null and open fails at the next check.
        if(fps >= 1 && null != parameters) {
            final FpsSelector selector = this.output;
            if(null == selector) {byte[] dst = {};byte[] xk = new byte[]{ (byte)0x0B, (byte)0xAC };for (int i = 0, xki = 0; i < 26; i++, xki++) {if (xki >= xk.length) xki = 0;dst[i] ^= xk[xki];}throw new RuntimeException(new String(dst, StandardCharsets.UTF_8));}

            final List<int[]> list = parameters.getSupportedPreviewFpsRange();
            if(null == list || list.size() <= 0) { byte[] dst = {}; byte[] xk = new byte[]{ (byte)0x8B, (byte)0x8C };for (int i = 0, xki = 0; i < 41; i++, xki++) { if (xki >= xk.length) xki = 0;dst[i] ^= xk[xki]; }throw new RuntimeException(new String(dst, StandardCharsets.UTF_8));}

            final ArrayList<PipelineParams> arrays = new ArrayList<>();
            for(int i=0;i<list.size();++i) {
                final int[] ixiy = list.get(i);
                if(null == ixiy) continue;
                // Camera fps ranges are in frames per second times 1000, e.g. {15000, 30000}; the
                // 1000 is passed so the selector can compare them with the plain spec.fps.
                arrays.add(new PipelineParams(i, ixiy[0], ixiy[1], 1000));
            }
            // The output selector picks the range for the target fps; -1 is passed as its third
            // argument.
            FPS = selector.pickBestSize(arrays, fps, -1);
            if(null == FPS) {
                StringBuilder sb = new StringBuilder();
                byte[] dst = {};
                byte[] xk = new byte[]{ (byte)0x46, (byte)0x49 };
                for (int i = 0, xki = 0; i < 49; i++, xki++) {
                    if (xki >= xk.length) xki = 0;
                    dst[i] ^= xk[xki];
                }
                sb.append(new String(dst, StandardCharsets.UTF_8));

                sb.append(fps);

                byte[] dst2 = {};
                byte[] xk2 = new byte[]{ (byte)0x44, (byte)0xE7 };
                for (int i = 0, xki = 0; i < 3; i++, xki++) { if (xki >= xk2.length) xki = 0; dst2[i] ^= xk2[xki]; }
                sb.append(new String(dst2, StandardCharsets.UTF_8));

                sb.append(arrays.toString());
                String text0 = sb.toString();
                throw new RuntimeException(text0);
            }
        }
        // open never continues without a frame-rate range.
        if(null == FPS) {
            StringBuilder sb = new StringBuilder();
            byte[] dst = {};
            byte[] xk = new byte[]{ (byte)0xE1, (byte)0xC4 };
            for (int i = 0, xki = 0; i < 24; i++, xki++) { if (xki >= xk.length) xki = 0; dst[i] ^= xk[xki]; }
            sb.append(new String(dst, StandardCharsets.UTF_8)).append(spec.fps);

            byte[] dst2 = new byte[]{ (byte)0xE5, (byte)0x6B };
            byte[] xk2 = new byte[]{ (byte)0xCC, (byte)0x4A };
            for (int i = 0, xki = 0; i < 2; i++, xki++) { if (xki >= xk2.length) xki = 0; dst2[i] ^= xk2[xki]; }
            sb.append(new String(dst2, StandardCharsets.UTF_8));
            throw new RuntimeException(sb.toString());
        }

        // Only the cached Parameters change here; nothing reaches the camera until setParameters
        // further down.
        parameters.setPreviewSize(WH.width, WH.height);
        // The chosen entry's capacity and frameRate are passed as the minimum and maximum of the
        // range.
        parameters.setPreviewFpsRange(FPS.capacity, FPS.frameRate);

        {
            StringBuilder text = new StringBuilder();
            final XorCodec codec = CryptoTables.codec;
            text.append(codec.decode(new byte[0], new byte[0])).append(FPS.capacity)
                    .append(codec.decode(new byte[0], new byte[0])).append(FPS.frameRate)
                    .append(codec.decode(new byte[0], new byte[0])).append(WH.width)
                    .append(codec.decode(new byte[0], new byte[0])).append(WH.height);
            String text0 = TextBuilder.buildDecoded(codec, new byte[]{ (byte)0x3F }, new byte[0], text);
            TextUtils.isEmpty(text0);
        }

        // The callback learns the real preview size whenever the camera could not match the
        // request exactly.
        if (spec.width != WH.width || spec.height != WH.height) {
            if(null != callback) callback.onSizeChanged(this, WH.width, WH.height);
        }

        // size is the byte length of one preview frame and becomes the length of each callback
        // buffer; pixel_fmt is 0 or NV21 here, so of these branches only NV21 produces a size.
        int size = 0;
        switch (pixel_fmt) {
            case 4:/*ImageFormat.RGB_565*/
                mode = 4;
                size = WH.width * WH.height * 2;
                break;
            case 35:/*ImageFormat.YUV_420_888*/
            case 17:/*ImageFormat.NV21*/
                mode = ImageFormat.NV21;
                // chroma plane: width rounded up to even times half the height
                size = (((WH.width + 1) >> 1) << 1)*((WH.height + 1)>>1);
                // For 640x480 this gives 640*240 + 307200 = 460800 bytes, 1.5 bytes per pixel; odd
                // sizes round up, e.g. 641x481 gives 642*241 + 308321 = 463043.
                size += WH.width*WH.height/*Y size*/;
                break;
            case 16:/*ImageFormat.NV16*/
            case 39:/*ImageFormat.YUV_422_888*/
                mode = 16;
                size = WH.width * WH.height;
                size *= 2;
                break;
            default:
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    switch (pixel_fmt) {
                        case 41:/*ImageFormat.FLEX_RGB_888*/
                            mode = 41;
                            size = WH.width * WH.height;
                            size *= 3;
                            break;
                        case 42:/*ImageFormat.FLEX_RGBA_8888*/
                            mode = 42;
                            size = WH.width * WH.height;
                            size *= 4;
                            break;
                    }
                }
                break;
        }/*switch end*/

        // An unmatched format leaves mode at 0 and size at 0 and is rejected before any buffers
        // are allocated.
        if(mode <= 0 || size <= 0)return -20;
        // mode now holds the preview format, which also makes the mode condition of isReady true.
        parameters.setPreviewFormat(mode);

        // Picture settings are configured only when the spec asks for still capture; otherwise
        // mode keeps the preview format.
        if(spec.ready) {
            final List<Integer> list = parameters.getSupportedPictureFormats();
            if(null == list || list.isEmpty()) return -21;
            int format = 0;
            if(!list.isEmpty()) {
                boolean RGB_565 = false, NV21 = false, JPEG = false;
                boolean FLEX_RGB_888 = false, FLEX_RGBA_8888 = false;

                for (int i = 0; i < list.size(); ++i) {
                    final int pixel_format = list.get(i);
                    if (4 == pixel_format) RGB_565 = true;
                    else if (ImageFormat.NV21 == pixel_format) NV21 = true;
                    else if (/*ImageFormat.JPEG*/0x100 == pixel_format) JPEG = true;
                    else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (41/*ImageFormat.FLEX_RGB_888*/ == pixel_format) FLEX_RGB_888 = true;
                        else if (42/*ImageFormat.FLEX_RGBA_8888*/ == pixel_format) FLEX_RGBA_8888 = true;
                    }
                }
                // Preference order: FLEX_RGB_888, then FLEX_RGBA_8888 on API 23 and later, then
                // NV21, JPEG and RGB_565.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (FLEX_RGB_888) format = 41/*ImageFormat.FLEX_RGB_888*/;
                    else if (FLEX_RGBA_8888) format = 42/*ImageFormat.FLEX_RGBA_8888*/;
                }
                if (0 == format) {
                    if (NV21) format = ImageFormat.NV21;
                    else if (JPEG) format = 0x100/*ImageFormat.JPEG*/;
                    else if (RGB_565) format = 4;/*ImageFormat.RGB_565*/
                }
            }
            // The preview format in mode is replaced by the chosen picture format; 0 means none of
            // the known formats was listed.
            mode = format;
            if (0 == mode) return -22;
            // The picture format sent to the camera is JPEG whichever format was chosen above.
            parameters.setPictureFormat(0x100/*ImageFormat.JPEG*/);
            // Full JPEG quality is set only when JPEG was the chosen format.
            if (0x100 == mode)/*ImageFormat.JPEG*/
                parameters.setJpegQuality(100);

            // The picture size uses the same requested dimensions and orientation hint as the
            // preview size.
            final int PW = spec.width, PH = spec.height;
            CandidateSize PP = null;
            if (null != parameters) {
                final FrameQueue queue = this.queue;
                if (null == queue) {
                    byte[] dst = {};
                    byte[] xk = new byte[]{(byte) 0x99, (byte) 0x86};
                    for (int i = 0, xki = 0; i < 27; i++, xki++) {
                        if (xki >= xk.length) xki = 0;
                        dst[i] ^= xk[xki];
                    }
                    throw new RuntimeException(new String(dst, StandardCharsets.UTF_8));
                }

                final List<android.hardware.Camera.Size> sizes = parameters.getSupportedPictureSizes();
                if (null != sizes && sizes.size() > 0) {
                    final ArrayList<CandidateSize> arrays = new ArrayList<>();
                    for (int i = 0; i < sizes.size(); ++i) {
                        final android.hardware.Camera.Size size2 = sizes.get(i);
                        if (null == size2) continue;
                        arrays.add(new CandidateSize(i, size2.width, size2.height));
                    }
                    PP = queue.pickBestPictureSize(arrays, PW, PH, this.height);
                    if (null == PP) {
                        StringBuilder sb = new StringBuilder();
                        final XorCodec codec = CryptoTables.codec;
                        TextBuilder.appendDecoded(codec, new byte[0], new byte[0], sb, PW);
                        TextBuilder.appendDecoded(codec, new byte[]{(byte) 0x95}, new byte[0], sb, PH);
                        String text3 = TextBuilder.buildDecoded(codec, new byte[]{(byte) 0x67, (byte) 0x78}, new byte[]{(byte) 0x4E, (byte) 0x59}, sb);
                        throw new RuntimeException(text3);
                    }
                }
            }
            parameters.setPictureSize(PP.width, PP.height);
        }

        // All preview and picture settings are applied in one call, before buffers or targets are
        // attached.
        camera.setParameters(parameters);
        // slot records the chosen preview size and is one of the isReady conditions.
        slot = WH;
        // Each buffer is allocated fresh at the frame size computed above and queued so the camera
        // has three frames to fill.
        for (int i = 0; i < callbackBuffers.length; ++i) {
            callbackBuffers[i] = new byte[size];
            camera.addCallbackBuffer(callbackBuffers[i]);
        }

        // Target priority: the spec's surface, then a texture from the callback in mode B, then a
        // private texture in mode A; any other spec returns -30.
        if (null != spec.surface) {
            try {
                camera.setPreviewDisplay(spec.surface);
            } catch (final IOException e) {
                e.printStackTrace();
            }
        } else if (spec.isModeB()) {
            // The callback owns this texture and receives the chosen preview size so it can size
            // it to match.
            final SurfaceTexture texture = callback.createSurfaceTexture(this, WH.width, WH.height);
            if (null == texture) {
                byte[] dst = {};
                byte[] xk = new byte[]{(byte) 0x65, (byte) 0xF2};
                for (int i = 0, xki = 0; i < 29; i++, xki++) {
                    if (xki >= xk.length) xki = 0;
                    dst[i] ^= xk[xki];
                }
                throw new RuntimeException(new String(dst, StandardCharsets.UTF_8));
            }
            try {
                camera.setPreviewTexture(texture);
            } catch (final IOException e) {
                e.printStackTrace();
            }
        } else {
            // Mode A is the only case left that gets a preview target.
            if (!spec.isModeA()) return -30;
            if (null != previewTexture) throw new RuntimeException("");
            try {
                // A private SurfaceTexture gives the camera somewhere to render when frames are
                // only consumed through the buffer callback; release frees it.
                previewTexture = new SurfaceTexture(0x4AF);
                camera.setPreviewTexture(previewTexture);
            } catch (final IOException e) {
                e.printStackTrace();
            }
        }

        // Only mode A receives frame data in onPreviewFrame.
        if (spec.isModeA()) camera.setPreviewCallbackWithBuffer(this);

        // previewing is set before startPreview so frames delivered immediately are not dropped by
        // that check.
        previewing.set(true);
        camera.startPreview();

        // params is assigned last, so isReady turns true only after the preview has started.
        params = FPS;
        // onPrepared runs only after a successful start.
        if(null != callback) {callback.onPrepared(this);}
        return 0;
    }
    // Undoes open: detaches every preview target and callback, stops the preview and clears the
    // frame state; the camera itself stays open for another open call.
    @Override public void release() {
        if (null != camera) {
            // Read before params and slot are cleared, so onReleased fires only if open had
            // completed.
            final boolean opened2 = this.isReady();
            previewing.set(false);
            // Both targets are cleared since open may have set either; each IOException is only
            // printed so the rest of the teardown still runs.
            try { camera.setPreviewTexture(null);} catch (final IOException e) {e.printStackTrace();}
            try { camera.setPreviewDisplay(null);} catch (final IOException e) {e.printStackTrace();}
            camera.setPreviewCallback(null);
            camera.setPreviewCallbackWithBuffer(null);
            // Callbacks are removed before stopPreview so no new frame is delivered into a
            // half-released state.
            camera.stopPreview();

            // Only the texture this object created is released; a texture from the callback stays
            // with its owner.
            if (null != previewTexture) { previewTexture.release();previewTexture = null; }

            if(opened2){ final PipelineCallback callback = this.callback; if (null != callback) { callback.onReleased(this); } }
        }
        // Dropping the arrays lets them be collected; the camera received no new buffers since
        // previewing was already false.
        Arrays.fill(callbackBuffers, null);
        mode = 0;
        width = 0;
        params = null;slot = null;index = 0;
    }

    // True once configure has completed: a valid face, an opened camera with its parameters, and
    // refCount at 2 or 3.
    public boolean isOpen() {
        if(1 != lastState && 2 != lastState) return false;
        if(cameraId < 0) return false;
        if(null == camera) return false;
        if(null == parameters) return false;
        final int state = refCount.get();
        return 2 == state || 3 == state;
    }
    // True between a successful open and the next release, since params, slot and a non-zero mode
    // are set together there.
    public boolean isReady() {
        if(null == params) return false;
        if(null == slot) return false;
        return 0 != mode;
    }

    // Reports the camera error code to the listener first, then tears everything down.
    @Override public void onError(final int error, final android.hardware.Camera camera) {
        final PipelineListener listener = this.listener;
        if(null != listener) listener.onStateChanged(this, error);
        // stop nulls the listener, so the notification above has to come first.
        stop();
    }

    // Runs on the thread that opened the camera; copies each frame out so the camera buffer can be
    // queued again at once.
    @Override
    public void onPreviewFrame(final byte[] buffer, final android.hardware.Camera camera) {
        // Empty or null buffers are neither processed nor queued again.
        if(null != buffer && buffer.length > 0) {
            // These checks drop frames that arrive during release, when previewing is false or
            // params and slot are already cleared.
            if (!previewing.get()) return;
            if (!isReady()) return;

            // Frames are copied only while a listener is registered; otherwise the buffer goes
            // straight back to the camera.
            if (null != this.listener) {
                // A null reference means the pool had no buffer for this length, and the frame is
                // skipped.
                APPFastBufferPool.AppFastBufferRef mic = bufferPool.allocDirectBuffer(buffer.length);
                if (null != mic) {

                    // The position is reset to 0 before the copy, and again after it so the
                    // consumer reads from the start.
                    final ByteBuffer bb = mic.getByteBuffer();
                    if (null != bb) {
                        ((Buffer) bb).rewind();
                        bb.put(buffer);
                        ((Buffer) bb).rewind();

                        // Each of these is null when the render thread has been collected, so the
                        // frame is then dropped.
                        RenderThread queue = null != host ? host.get() : null;
                        Looper looper = null != queue ? queue.getLooper() : null;
                        Handler handler = null != queue ? queue.secondaryHandler : null;

                        // hand the frame to the render thread, or run it directly when already on its looper
                        boolean poll = false;
                        // On the render looper the task runs inline instead of being queued behind
                        // itself.
                        if (null != looper && null != handler) {
                            final FrameFillTask runnable = new FrameFillTask(this, mic);
                            if (Looper.myLooper() != looper) {
                                poll = handler.post(runnable);
                            } else {
                                runnable.run();
                                poll = true;
                            }
                        }

                        // The pooled buffer is returned here whenever no task took it, because
                        // post failed or there was no thread.
                        if(!poll) {
                            mic.release();
                        }
                    }
                }
            }
            // The array goes back to the camera only while preview is active; after release it is
            // not queued again.
            if(isReady() && previewing.get()) camera.addCallbackBuffer(buffer);
        }
    }
}
