/*
 * Runs render commands on one Looper thread. Each message first drains a lock-guarded queue of
 * PendingTask callbacks. Then, unless the handler is released or the device surface check fails,
 * it switches on msg.what and changes the weakly held RenderCore: stickers, filters, output
 * encoder, preview surfaces, AI overlay and effect settings. Callers on other threads use
 * postAndWait to queue a task, fire a message and wait briefly until the task marks itself
 * complete. Calls made on the looper thread itself run inline through sendDataRequest.
 */
package app.render;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Surface;

import com.beldetia.common.apisex.DualStoreCache;
import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.show.pages.photo.camera.face.StickerBean;
import com.obleno.recordlib.service.glrecoder.filter.Rotation;
import com.obleno.recordlib.service.glrecoder.gles.Drawable2d;

import app.audio4.CodecProcessor;
import app.audio4.OutputSurfaceProcessor;
import app.camera.FrameData;
import app.facetrack.CameraController;
import app.facetrack.EffectListener;
import app.render2.DrawableFactory;
import app.zoom.ZoomState;
import ad.template.Template;
import beauty.BeautyEffectConfig;
import egl.EglSurface;
import gpu.filter.BeautyFilter;
import gpu.filter.FilterGroup;
import gpu.filter.GlFilter;
import gpu.filter.LutTable;
import gpu.filter.ShaderParams;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

public final class RenderHandler extends Handler {

    /**
     * Held weakly so a pending message does not keep the RenderCore reachable; handleMessage
     * returns quietly once it has been collected.
     */
    public final WeakReference<RenderCore> owner;
    /**
     * Read as the GL-prepared flag: the window status of deviceSurface is checked only while this
     * is true, before falling back to the virtual status.
     */
    public final AtomicBoolean surfaceAvailable = new AtomicBoolean(false);

    /**
     * Once set, queued tasks are dropped unless marked performImmediately, and no command code is
     * handled after the queue drain.
     */
    public final AtomicBoolean released = new AtomicBoolean(false);

    /**
     * Fair lock guarding queue; it is held only around the add or remove, never while a task runs,
     * so other threads block only for the list operation.
     */
    public final ReentrantLock lock = new ReentrantLock(true);
    /**
     * FIFO of tasks: postAndWait appends, and every handled message drains it from index 0,
     * whatever its what code.
     */
    public final List<PendingTask> queue = new ArrayList<>();

    /**
     * The looper fixes the thread that runs every command and queued task, so all GL calls below
     * happen there.
     */
    public RenderHandler(RenderCore mrCore, Looper looper) {
        super(looper);
        this.owner = new WeakReference<>(mrCore);
    }

    /**
     * Queues the task, fires msgWhat, then polls in 16 ms slices up to maxWaitOuts times, e.g. 10
     * waits give about 160 ms at most; it returns when runCompleted is set or the waits run out,
     * without telling the caller which. Any msgWhat drains the queue, and codes 1 to 4 do nothing
     * else. On the looper thread the task has already run inline, so the loop ends at once unless
     * the handler is released and the task is not performImmediately.
     */
    public final void postAndWait(int msgWhat, PendingTask task, int maxWaitOuts) {
        lock.lock();
        queue.add(task);
        lock.unlock();

        // 触发执行
        sendDataRequest(obtainMessage(msgWhat));

        // 等待 process
        for (int waitTimeN = 0; waitTimeN < maxWaitOuts; waitTimeN++) {
            // The unsynchronised check skips the monitor once done; the re-check inside
            // synchronized(task) pairs with handleMessage, which sets runCompleted and notifies
            // under the same monitor, so a completion between the checks is not missed.
            if (!task.runCompleted) {
                synchronized (task) {
                    if (!task.runCompleted) {
                        try {
                            // Timed wait, so a notify that never comes costs at most one slice; an
                            // interrupt is swallowed and simply uses up one of the waits.
                            task.wait(16);
                        } catch (InterruptedException e) {
                            // nothing
                        }
                    }
                }
            }
            if (task.runCompleted) {
                break;
            }
        }
    }

    /**
     * Posts msg when called from another thread; on the looper thread it runs handleMessage
     * synchronously and recycles msg itself, because a message handled this way never passes
     * through the Looper that would normally recycle it. A null msg or a missing looper is
     * ignored.
     */
    public final void sendDataRequest(Message msg) {
        if (msg == null) {
            return;
        }
        Looper looper = getLooper();
        if (looper == null) {
            return;
        }
        if (looper.getThread() != Thread.currentThread()) {
            sendMessage(msg);
        } else {
            // 如果是在同一个线程，就直接在此执行
            handleMessage(msg);
            msg.recycle();
        }
    }

    /**
     * Always drains the whole task queue first. Codes 1 to 4 stop there; other codes run only
     * while not released, with the RenderCore still reachable and the device surface reporting 0.
     */
    @Override
    public void handleMessage(Message inputMsg) {
        boolean hasOne;
        // Repeats until a pass finds the queue empty, so tasks queued by other threads while
        // earlier ones ran are handled in this same message.
        do {
            lock.lock();
            PendingTask task = null;
            if (queue.isEmpty()) {
                hasOne = false;
            } else {
                task = queue.remove(0);
                hasOne = true;
            }
            lock.unlock();

            if (task != null) {
                // After release only performImmediately tasks run; a skipped task is still removed
                // but never marked complete, so its postAndWait caller waits out its whole budget.
                if (!released.get() || task.performImmediately) {
                    task.task.run();
                    // task 设置完成标志
                    synchronized (task) {
                        task.runCompleted = true;
                        task.notify();
                    }
                }
            }
        } while (hasOne);

        // These codes only trigger the queue drain above and carry no command of their own.
        switch (inputMsg.what) {
            case 1:
                return;

            case 2:
                return;

            case 3:
                return;

            case 4:
                return;
        }

        if (released.get()) {
            //nothing
            return;
        }

        // A collected RenderCore ends the command silently.
        RenderCore mrCore = owner.get();
        if (mrCore == null) {
            return;
        }

        boolean glPrepared = surfaceAvailable.get();
        boolean DeviceOK = false;
        if (mrCore.deviceSurface != null) {
            // Starts at -1 so that, when GL is not prepared, the window check is skipped and the
            // virtual check decides; otherwise the virtual status is tried only if the window
            // status is not 0. The device counts as OK when either reports 0, and with no
            // deviceSurface nothing below runs.
            int isAttached = -1;
            if (glPrepared) {
                isAttached = mrCore.deviceSurface.checkWindowStatus();
            }
            if (isAttached != 0) {
                isAttached = mrCore.deviceSurface.checkVirtualStatus();
            }
            DeviceOK = (isAttached == 0);
        }

        // 设备状态异常时, 相关的不处理
        if (!DeviceOK) {
            return;
        }

        switch (inputMsg.what) {
            case 8:
                mrCore.applySticker((StickerBean) inputMsg.obj);
                break;

            case 10:
                // 清除礼物贴纸, 恢复当前选中的贴纸
                mrCore.giftSticker = null;
                // With nothing selected, a placeholder with id "0" and an empty name becomes
                // current and is reapplied here; code 61 treats id "0" as nothing to reapply.
                if (mrCore.currentSticker == null) {
                    StickerBean emptySticker = new StickerBean();
                    mrCore.currentSticker = emptySticker;
                    emptySticker.name = "";
                    emptySticker.id = "0";
                }
                // Reapplying needs a sticker controller; without one, only giftSticker is cleared.
                if (mrCore.stickerEffect != null) {
                    StickerBean selected = mrCore.currentSticker;
                    if (selected != null) {
                        mrCore.applySticker(selected);
                    }
                }
                break;

            case 9:
                // 缩放
                float scale = (float) inputMsg.arg1 / 1000f;
                if (mrCore.renderMode != 8) {
                    mrCore.scale = scale;
                }
                break;

            case 21:
                // obj must be a non-null Integer. Like the other layout settings, rotation clears
                // cached drawables so they are rebuilt with the new value.
                mrCore.rotationMode = (Integer) inputMsg.obj;
                mrCore.clearDrawables();
                break;

            case 5:
                // Both render codes call renderFrame and differ only in its second argument: 1
                // here, 2 for code 34.
                mrCore.renderFrame((FrameData) inputMsg.obj, 1);
                break;

            case 34:
                mrCore.renderFrame((FrameData) inputMsg.obj, 2);
                break;

            case 62:
                // Updates the AI render region; a null rect, a missing virtual device surface or a
                // missing face map on host ends the command before any state changes.
                RectF rect = (RectF) inputMsg.obj;
                if (rect == null) {
                    return;
                }

                EglHolder eglHolder0 = mrCore.deviceSurface;
                if (eglHolder0 == null || !eglHolder0.hasVirtual()) {
                    return;
                }

                Map<String, FaceLayer.DetectedFace> detectedFaces0 = mrCore.host.detectedFaces;
                if (detectedFaces0 == null) {
                    return;
                }

                // aiRenderParams always receives the rect, with outputWidth and outputHeight
                // stored in its frameIndex and height fields.
                FaceLayer.DetectedFace realFace0 = mrCore.aiRenderParams;
                realFace0.bounds = rect;
                realFace0.frameIndex = mrCore.outputWidth;
                realFace0.height = mrCore.outputHeight;

                // Without a face keyed "ai_render_uid" yet, the rect is only kept in aiRect.
                FaceLayer.DetectedFace gpuFace0 = detectedFaces0.get("ai_render_uid");
                if (gpuFace0 == null) {
                    mrCore.aiRect = rect;
                    return;
                }

                gpuFace0.bounds = rect;
                // Off the GPU path, the face under aiRenderUid also gets the rect, and its
                // drawable is rebuilt here only while the AI overlay is off; a missing face ends
                // the command.
                if (!mrCore.useGpuPath) {
                    realFace0 = mrCore.host.detectedFaces.get(mrCore.aiRenderUid);
                    if (null == realFace0) {
                        return;
                    }
                    realFace0.bounds = rect;

                    if (!mrCore.useAiOverlay) {
                        mrCore.getDrawable(realFace0.frameIndex, realFace0, mrCore.viewWidth, mrCore.viewHeight, true);
                    }
                }

                // With the overlay on, the drawable of the "ai_render_uid" face is rebuilt;
                // otherwise currentDrawable is cleared.
                if (mrCore.useAiOverlay) {
                    mrCore.getDrawable(gpuFace0.frameIndex, gpuFace0, mrCore.viewWidth, mrCore.viewHeight, true);
                } else {
                    mrCore.currentDrawable = null;
                }
                break;

            case 63:
                // arg1 == 1 turns the overlay on. currentDrawable is cleared before the rebuilds,
                // and off the GPU path a missing aiRenderUid face ends the command before the
                // "ai_render_uid" face is rebuilt.
                boolean overlayOn = inputMsg.arg1 == 1;

                EglHolder eglHolder1 = mrCore.deviceSurface;
                if (eglHolder1 == null || !eglHolder1.hasVirtual()) {
                    return;
                }

                Map<String, FaceLayer.DetectedFace> detectedFaces1 = mrCore.host.detectedFaces;
                if (detectedFaces1 == null) {
                    return;
                }
                mrCore.useAiOverlay = overlayOn;
                mrCore.currentDrawable = null;

                if (!mrCore.useGpuPath) {
                    FaceLayer.DetectedFace realFace1 = detectedFaces1.get(mrCore.aiRenderUid);
                    if (null == realFace1) {
                        return;
                    }
                    mrCore.getDrawable(realFace1.frameIndex, realFace1, mrCore.viewWidth, mrCore.viewHeight, true);
                }

                FaceLayer.DetectedFace gpuFace1 = mrCore.host.detectedFaces.get("ai_render_uid");
                if (gpuFace1 == null) {
                    return;
                }
                mrCore.getDrawable(gpuFace1.frameIndex, gpuFace1, mrCore.viewWidth, mrCore.viewHeight, true);
                break;

            case 64:
                // Only the flag is stored: arg1 == 1 gives true, any other value false.
                mrCore.skipSecondary = inputMsg.arg1 == 1;
                break;

            case 65:
                // Resets AI rendering to overlay mode and drops aiRect, currentDrawable and
                // drawableCache slot 15; the aiRenderUid face drawable is rebuilt only off the GPU
                // path.
                mrCore.useAiOverlay = true;
                mrCore.skipSecondary = false;
                mrCore.aiRect = null;
                mrCore.currentDrawable = null;
                mrCore.drawableCache[15] = null;
                if (!mrCore.useGpuPath) {
                    FaceLayer.DetectedFace realFace2 = mrCore.host.detectedFaces.get(mrCore.aiRenderUid);
                    if (realFace2 == null) {
                        return;
                    }
                    mrCore.getDrawable(realFace2.frameIndex, realFace2, mrCore.viewWidth, mrCore.viewHeight, true);
                }
                break;

            case 57:
                // 开始输出流
                if (!(inputMsg.obj instanceof Pair)) {
                    break;
                }
                int oWidth = inputMsg.arg1;
                int oHeight = inputMsg.arg2;
                Pair<Boolean, OutputSurfaceProcessor> outputParams = (Pair<Boolean, OutputSurfaceProcessor>) inputMsg.obj;
                boolean mirrorState = outputParams.first;
                OutputSurfaceProcessor mediaProcessor = outputParams.second;

                if (oWidth <= 0 || oHeight <= 0) {
                    mrCore.log("startOutputStream: invalid outputSize(" + oWidth + "x" + oHeight + ")");
                    break;
                }

                if (mediaProcessor == null) {
                    mrCore.log("startOutputStream: invalid outputProcessor!");
                    break;
                }
                DualStoreCache virtualOut = mrCore.recorder;
                // State code for the logs: -1 means no recorder, -2 an uninitialized recorder, 0
                // otherwise; it is recomputed after setup.
                int OutputContainerState = virtualOut == null ? -1 : virtualOut.isUninitialized() ? -2 : 0;

                mrCore.log("startOutputStream-Begin: outputSize(" + oWidth + "x" + oHeight + ") " +
                        "landscape(" + mirrorState + ") OutputTarget(" + OutputContainerState + ") " +
                        "ImageReader(" + mrCore.useOes + ")");

                int retCode = 0;
                // Setup runs only when no recorder exists yet; with one present, this command only
                // logs the current state.
                if (mrCore.recorder == null) {
                    mrCore.mirrorOutput = mirrorState;
                    mrCore.mediaProcessor = mediaProcessor;
                    // A true flag swaps the encode size, e.g. 720x1280 gives encodeWidth 1280 and
                    // encodeHeight 720.
                    if (mrCore.mirrorOutput) {
                        mrCore.encodeWidth = oHeight;
                        mrCore.encodeHeight = oWidth;
                    } else {
                        mrCore.encodeWidth = oWidth;
                        mrCore.encodeHeight = oHeight;
                    }

                    // useOes is reset first and set only for a CodecProcessor or ImageReaderProcessor
                    // whose surface is valid; the encoder EGL surface below is created only in
                    // that case.
                    mrCore.useOes = false;
                    if (mrCore.mediaProcessor instanceof CodecProcessor ||
                            mrCore.mediaProcessor instanceof com.obleno.recordlib.service.model.processor.ImageReaderProcessor) {
                        Surface sur = mrCore.mediaProcessor.getSurface();
                        if (RenderCore.isSurfaceValid(sur)) {
                            mrCore.useOes = true;
                        }
                    }

                    mrCore.log("prepareOutputFrameBuffer begin");

                    // 纹理坐标
                    mrCore.texCoordBufferNormal = mrCore.createTexCoords(mrCore.outputWidth, mrCore.outputHeight, mrCore.encodeWidth, mrCore.encodeHeight, false);
                    mrCore.texCoordBufferFlipped = mrCore.createTexCoords(mrCore.outputWidth, mrCore.outputHeight, mrCore.encodeWidth, mrCore.encodeHeight, true);

                    // 实例化 Drawable
                    if (mrCore.screenDrawable == null) {
                        mrCore.screenDrawable = new Drawable2d(Drawable2d.Prefab.FULL_RECTANGLE);
                    }
                    if (mrCore.encoderDrawable == null) {
                        mrCore.encoderDrawable = new Drawable2d(Drawable2d.Prefab.FULL_RECTANGLE_H_MIRROR);
                    }

                    int w = mrCore.encodeWidth;
                    int h = mrCore.encodeHeight;
                    mrCore.encodeTimestampNs = 0;

                    if (mrCore.recorder == null) {
                        mrCore.recorder = new DualStoreCache(2, null);
                    }

                    // The do/while(false) lets a failure break out with retCode set. An initCodec
                    // error e is reported as e - 2000 and a probeRange error as e - 3000, so -1
                    // becomes -2001 or -3001, and the recorder releases its resources first.
                    // Success leaves retCode 0.
                    do {
                        if (mrCore.recorder.isUninitialized()) {
                            retCode = mrCore.recorder.initCodec(w, h);
                            if (retCode != 0) {
                                mrCore.recorder.releaseResources();
                                retCode -= 2000;
                                break;
                            }
                        } else {
                            int initRet = mrCore.recorder.probeRange(w, h);
                            if (initRet != 0) {
                                mrCore.recorder.releaseResources();
                                retCode = initRet - 3000;
                                break;
                            }
                        }

                        if (mrCore.useOes) {
                            if (mrCore.mediaProcessor != null) {
                                Surface sur = mrCore.mediaProcessor.getSurface();
                                if (RenderCore.isSurfaceValid(sur)) {
                                    // Any earlier encoder EGL surface is released before the
                                    // processor surface is wrapped, so only one EglSurface targets
                                    // the encoder.
                                    if (mrCore.encoderSurface != null) {
                                        mrCore.encoderSurface.release();
                                        mrCore.encoderSurface = null;
                                    }
                                    mrCore.encoderSurface = new EglSurface(mrCore.eglCore, sur, false);
                                }
                            }
                        }

                        retCode = 0;
                    } while (false);

                    mrCore.log("prepareOutputFrameBuffer - end(" + retCode + ") OutputVideo(" + mrCore.encodeWidth + "x" + mrCore.encodeHeight + ") " +
                            "DataSourceInput(" + mrCore.previewWidth + "x" + mrCore.previewHeight + ") DataSourceInputRotated(" + mrCore.outputWidth + "x" + mrCore.outputHeight + ")");
                }

                virtualOut = mrCore.recorder;
                if (virtualOut == null) {
                    OutputContainerState = -1;
                } else {
                    OutputContainerState = virtualOut.isUninitialized() ? -2 : 0;
                }

                mrCore.log("startOutputStream-End(" + retCode + "): outputSize(" + oWidth + "x" + oHeight + ") " +
                        "landscape(" + mirrorState + ") OutputTargetState(" + OutputContainerState + ") " +
                        "ImageReader(" + mrCore.useOes + ")");
                break;

            case 58:
                // 停止输出流
                mrCore.log("stopOutputStream-Begin");

                // Clears the mirror flag, useOes, the encode size and the processor before
                // releaseEncoderSurfaces.
                mrCore.mirrorOutput = false;
                mrCore.useOes = false;
                mrCore.encodeWidth = 0;
                mrCore.encodeHeight = 0;
                mrCore.mediaProcessor = null;
                mrCore.releaseEncoderSurfaces();

                mrCore.log("stopOutputStream-End");
                break;

            case 59:
                // obj nests the last three configurePreview arguments as Pair(first, Pair(second,
                // third)); arg1 and arg2 are passed ahead of them.
                Pair<Integer, Pair<Integer, Boolean>> infos = (Pair<Integer, Pair<Integer, Boolean>>) inputMsg.obj;
                mrCore.configurePreview(inputMsg.arg1, inputMsg.arg2, infos.first, infos.second.first, infos.second.second);
                break;

            case 60:
                mrCore.releaseCamera();
                break;

            case 61:
                // Needs both a sticker controller and a virtual device surface. The size goes to
                // notifyPreviewSize and setSize, then the gift sticker is applied again, or else
                // the current sticker if its id is not "0".
                int iWidth = inputMsg.arg1;
                int iHeight = inputMsg.arg2;
                if (mrCore.stickerEffect == null) {
                    return;
                }

                if (mrCore.deviceSurface == null || !mrCore.deviceSurface.hasVirtual()) {
                    return;
                }

                mrCore.stickerEffect.setPreviewSize(iWidth, iHeight);
                mrCore.stickerEffect.setSize(iWidth, iHeight);

                if (mrCore.stickerEffect != null) {
                    StickerBean s = mrCore.giftSticker != null ? mrCore.giftSticker : mrCore.currentSticker != null && !"0".equals(mrCore.currentSticker.id) ? mrCore.currentSticker : null;
                    if (s != null) {
                        mrCore.applySticker(s);
                    }
                }
                break;

            case 67:
                // Releases the secondary display surface and drops secondaryDrawable, so the next
                // code 66 builds the drawable again.
                if (mrCore.displaySurface != null) {
                    mrCore.displaySurface.release();
                    mrCore.displaySurface = null;
                }
                mrCore.secondaryDrawable = null;
                break;

            case 66:
                Surface previewSurface = (Surface) inputMsg.obj;
                int sWidth = inputMsg.arg1;
                int sHeight = inputMsg.arg2;

                // An invalid surface is ignored and leaves the existing display surface in place;
                // a valid one replaces it, and the old EglSurface is released first.
                if (RenderCore.isSurfaceValid(previewSurface)) {
                    if (mrCore.displaySurface != null) {
                        mrCore.displaySurface.release();
                        mrCore.displaySurface = null;
                    }
                    // The drawable spans clip space from (-1,1) to (1,-1), with content fitted by
                    // textureRect from the surface size and the output size. It is built only
                    // when absent, so a new size without code 67 first keeps the earlier fit.
                    if (mrCore.secondaryDrawable == null) {
                        int oW = mrCore.outputWidth;
                        int oH = mrCore.outputHeight;
                        int color = 0;
                        RectF bounds = new RectF(-1, 1, 1, -1);
                        RectF validBounds = DrawableFactory.textureRect(sWidth, sHeight, oW, oH, color);
                        mrCore.secondaryDrawable = Drawable2d.a(bounds, validBounds, true, false, null, oW, oH);
                    }
                    mrCore.displaySurface = new EglSurface(mrCore.eglCore, previewSurface, false);
                }
                break;

            case 35:
                // arg1 == 1 turns on the horizontal flip and arg2 becomes faceOrientation; cached
                // drawables are cleared for both.
                boolean textureType = inputMsg.arg1 == 1;
                int texOri = inputMsg.arg2;
                mrCore.flipHorizontal = textureType;
                mrCore.faceOrientation = texOri;
                mrCore.clearDrawables();
                break;

            case 50:
                // obj is a Pair of the frame bitmaps and their interval as a Long; both are stored
                // as given.
                Bitmap[] textureBitmaps = (Bitmap[]) ((Pair<?, ?>) inputMsg.obj).first;
                Long textureInterval = (Long) ((Pair<?, ?>) inputMsg.obj).second;
                mrCore.frameSequence = textureBitmaps;
                mrCore.frameIntervalMs = textureInterval;
                break;

            case 29:
                // Repeating the current mode does nothing. A real change resets the flip and sets
                // faceOrientation to -1, pins scale to 1 for mode 8, and both releases and clears
                // drawables.
                if (mrCore.renderMode == inputMsg.arg1) {
                    return;
                }
                if (inputMsg.arg1 == 8) {
                    mrCore.scale = 1;
                }
                mrCore.flipHorizontal = false;
                mrCore.faceOrientation = -1;
                mrCore.renderMode = inputMsg.arg1;
                mrCore.releaseDrawables();
                mrCore.clearDrawables();
                break;

            case 26:
                // 设置滤镜
                String p = (String) inputMsg.obj;
                int b = inputMsg.arg1;

                // With outputType 1 the beauty level is forced to 0, so neither the basic nor the
                // beauty filter is added, only adjust and LUT.
                if (mrCore.outputType == 1) {
                    b = 0;
                    if (!CommonsSDK.isLiveStreamType() && !CommonsSDK.isStreamType()) {
                        boolean debug = CommonsSDK.isDebug;
                    }
                }

                // Rebuilding is skipped only when a filter was applied before with the same path
                // and the same effective beauty level; the first call always builds.
                if (mrCore.filterApplied && TextUtils.equals(p, mrCore.currentFilterName) && mrCore.beautyType == b) {
                    return;
                }
                if (!mrCore.filterApplied) {
                    mrCore.filterApplied = true;
                }

                mrCore.currentFilterName = p;
                mrCore.beautyType = b;
                mrCore.log("setFilter - path=" + p + " beauty=" + b);
                if (null == mrCore.filterBank) {
                    mrCore.filterBank = new EffectPipeline();
                }

                GlFilter old = mrCore.filter;
                EffectPipeline bank = mrCore.filterBank;
                Objects.requireNonNull(bank);
                // Filter order: basic for b 1, or beauty set to the EffectPipeline defaults for b
                // 2, then adjust, then a newly created LUT loaded from the file at path p. Any
                // other b gives only adjust and LUT.
                FilterGroup group = new FilterGroup();
                if (b == 1) {
                    group.addFilter(bank.scaleNode);
                } else if (b == 2) {
                    ShaderParams beauty = bank.auxNode;
                    beauty.smoothLevel = EffectPipeline.smoothLevel;
                    beauty.whiteLevel = EffectPipeline.whitenLevel;
                    beauty.ruddyLevel = EffectPipeline.ruddyLevel;
                    beauty.sharpLevel = EffectPipeline.sharpLevel;
                    group.addFilter(beauty);
                }
                group.addFilter(bank.params);
                LutTable lut = bank.rootNode = new LutTable();
                FileInputStream stream = null;
                try {
                    stream = new FileInputStream(new File(p));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                lut.loadLut(stream);
                group.addFilter(bank.rootNode);
                mrCore.filter = group;

                // The old filter is released only after the new group is assigned. init,
                // glUseProgram and onOutputSizeChanged then act on the GL context current on this
                // looper thread, sized to outputWidth x outputHeight.
                if (old != null) {
                    old.release();
                }
                mrCore.filter.init();
                GLES20.glUseProgram(mrCore.filter.programId);
                mrCore.filter.onOutputSizeChanged(mrCore.outputWidth, mrCore.outputHeight);
                break;

            case 47:
                mrCore.stickerListener = (EffectListener.EffectState) inputMsg.obj;
                break;

            case 42:
                // obj must be a non-null Boolean; setting it also always turns useGpuPath on.
                mrCore.useFullPreview = (Boolean) inputMsg.obj;
                mrCore.useGpuPath = true;
                mrCore.clearDrawables();
                break;

            case 6:
                mrCore.updateEffectIntensity(inputMsg.arg1, inputMsg.arg2);
                break;

            case 25:
                int effectId = inputMsg.arg1;
                int effectLevel = inputMsg.arg2;
                CameraController effectCtrl = mrCore.stickerEffect;
                if (effectCtrl != null) {
                    // arg2 is a percentage, e.g. 75 becomes intensity 0.75; without a sticker
                    // controller the message is dropped.
                    effectCtrl.setIntensity(effectId, effectLevel / 100.0F);
                }
                break;

            case 31:
                BeautyEffectConfig config = (BeautyEffectConfig) inputMsg.obj;
                // Codes 31 and 32 both store the config and switch the effect path on or off; code
                // 33 updates the config only while the path is on.
                mrCore.useEffectPath = true;
                mrCore.effectConfig = config;
                mrCore.clearDrawables();
                break;

            case 32:
                BeautyEffectConfig offConfig = (BeautyEffectConfig) inputMsg.obj;
                mrCore.useEffectPath = false;
                mrCore.effectConfig = offConfig;
                mrCore.clearDrawables();
                break;

            case 33:
                BeautyEffectConfig updateConfig = (BeautyEffectConfig) inputMsg.obj;
                if (!mrCore.useEffectPath) {
                    return;
                }
                mrCore.effectConfig = updateConfig;
                break;

            case 12:
                // A null TuningParams is ignored, keeping the previous values and the cached
                // drawables.
                RenderCore.TuningParams tuningParams = (RenderCore.TuningParams) inputMsg.obj;
                if (tuningParams != null) {
                    mrCore.tuningParams = tuningParams;
                    mrCore.clearDrawables();
                }
                break;

            case 45:
                mrCore.outputFps.set(inputMsg.arg1);
                break;

            case 14:
                // obj must be a non-null Boolean.
                mrCore.skipRender = (Boolean) inputMsg.obj;
                break;

            case 38:
                mrCore.applyZoomState((ZoomState) inputMsg.obj);
                break;

            case 39:
                Object templateObj = inputMsg.obj;
                // Any object that is not a Template, including null, is ignored.
                if (templateObj instanceof Template) {
                    mrCore.layoutOptions = (Template) templateObj;
                    mrCore.clearDrawables();
                }
                break;

            case 40:
                // Code 26 reads this value, and 1 forces beauty level 0 there; a filter already
                // applied is not rebuilt until the next code 26.
                mrCore.outputType = (Integer) inputMsg.obj;
                break;

            case 41:
                mrCore.mirrorInput = inputMsg.arg1 == 1;
                mrCore.clearDrawables();
                break;

            case 28:
                Object paramsObj = inputMsg.obj;
                // Stores a new OverlayFrame built from the given one instead of keeping the
                // caller's instance; any other obj is ignored.
                if (paramsObj != null && paramsObj instanceof RenderCore.OverlayFrame) {
                    mrCore.overlayFrame = new RenderCore.OverlayFrame((RenderCore.OverlayFrame) paramsObj);
                }
                break;

            case 48:
                // obj pairs the bitmap with its Rect, which are stored as snapshot and cropRect.
                Bitmap watermark = (Bitmap) ((Pair<?, ?>) inputMsg.obj).first;
                Rect wRect = (Rect) ((Pair<?, ?>) inputMsg.obj).second;
                mrCore.snapshot = watermark;
                mrCore.cropRect = wRect;
                break;

            case 49:
                boolean rawFORMAT = inputMsg.arg1 == 1;
                mrCore.snapshotRequested.set(rawFORMAT);
                break;

            case 15:
                CameraController controller = (CameraController) inputMsg.obj;
                mrCore.stickerEffect = controller;
                break;

            case 55:
                Rotation streamType = (Rotation) inputMsg.obj;
                break;

            case 51:
                // A live bitmap becomes the sole overlay content and enables shaders; a null or
                // recycled bitmap disables shaders and releases the overlay. A newly created
                // OverlayState takes the view size as its source rect.
                Bitmap ov0 = (Bitmap) inputMsg.obj;
                if (ov0 != null && !ov0.isRecycled()) {
                    if (mrCore.overlayPass == null) {
                        mrCore.overlayPass = new OverlayState();
                        OverlayState r = mrCore.overlayPass;
                        float w0 = mrCore.viewWidth;
                        float h0 = mrCore.viewHeight;
                        r.viewport.set(0, 0, w0, h0);
                        r.coordsDirty = true;
                    }

                    OverlayState ov = mrCore.overlayPass;
                    // Clearing first leaves the list empty, so the check below always sets both
                    // dirty flags, and the overlay holds exactly one bitmap afterwards.
                    ov.bitmaps.clear();
                    ov.textureDirty = false;
                    ov.coordsDirty = false;

                    OverlayState target = mrCore.overlayPass;
                    Objects.requireNonNull(target);
                    if (!ov0.isRecycled()) {
                        if (target.bitmaps.isEmpty()) {
                            target.textureDirty = true;
                            target.coordsDirty = true;
                        }
                        target.bitmaps.add(ov0);
                    }

                    mrCore.shadersEnabled = true;
                } else {
                    mrCore.shadersEnabled = false;
                    if (mrCore.overlayPass != null) {
                        mrCore.overlayPass.release();
                        mrCore.overlayPass = null;
                    }
                }
                break;

            case 52:
                int aW = inputMsg.arg1;
                int aH = inputMsg.arg2;
                // arg2 replaces overlayFrameLimit, while overlayFrames only grows: with 10 stored,
                // arg1 6 keeps 10 and arg1 12 gives 12.
                mrCore.overlayFrameLimit = aH;
                if (aW > mrCore.overlayFrames) {
                    mrCore.overlayFrames = aW;
                }
                break;

            case 54:
                boolean paintNose = inputMsg.arg1 == 1;
                mrCore.skipOverlay = paintNose;
                break;

            case 37:
                // obj must be a non-null Boolean; it reaches the sticker controller only when one
                // is set.
                boolean capture = (Boolean) inputMsg.obj;
                CameraController ctrl = mrCore.stickerEffect;
                if (ctrl != null) {
                    ctrl.setRecording(capture);
                }
                break;

            case 53:
                int adjustOrientation = inputMsg.arg1;
                // arg1 becomes rotationLevel, and cached drawables are cleared so they pick it up.
                mrCore.rotationLevel = adjustOrientation;
                mrCore.clearDrawables();
                break;

            case 36:
                // The listener reaches only the controller set at this moment; a later code 15
                // just swaps the controller and does not pass it on.
                FaceLayer.FaceRectListener trackerFaceData = (FaceLayer.FaceRectListener) inputMsg.obj;
                CameraController controller0 = mrCore.stickerEffect;
                if (controller0 != null) {
                    controller0.setPreviewCallback(trackerFaceData);
                }
                break;

            case 18:
                // Only the flag changes; drawables are kept, unlike code 41, which clears them.
                mrCore.mirrorPreview = inputMsg.arg1 == 1;
                break;

        }
    }

}
