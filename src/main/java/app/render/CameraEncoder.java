/*
 * Hands calls made on the caller's thread to a render thread. The constructor builds a RenderCore
 * and a RenderHandler on the shared RenderThread looper, then posts EGL setup to that thread. Each
 * setter becomes a numbered message or a PendingTask sent through the handler, so GL work stays on
 * the render thread. onNewFrame converts incoming video frames into per-codecName RGBA buffers in
 * detectedFaces, holding that map's lock. Once released is set, getActiveHandler returns null and
 * every later call does nothing; release sets that flag once, posts EGL teardown and clears
 * handler, core and listener.
 */
package app.render;

import android.util.Pair;
import android.view.Surface;

import com.app.appmultilibrary.graphics.APPGraphics;
import com.obleno.recordlib.service.glrecoder.filter.Rotation;
import com.obleno.recordlib.service.model.base.Frame;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

import ad.template.Template;
import app.audio4.OutputSurfaceProcessor;
import app.camera.FrameData;
import app.dialog15.DebugFlags;
import app.media.frame.VideoFrame2;
import app.text.TextBuilder;
import app.texture.TextureCache;
import app.util.AppUtils;
import egl.EglCore;
import app.report.ErrorReporter;

public class CameraEncoder extends FaceLayer {
    /**
     * Set once by release through compareAndSet; getActiveHandler checks it so nothing is sent to
     * the handler after teardown begins.
     */
    public final AtomicBoolean released = new AtomicBoolean(false);
    /**
     * Volatile because release nulls it on the caller's thread while the posted setup Runnable and
     * finalize read it from other threads.
     */
    public volatile RenderCore core;
    public volatile RenderHandler handler;
    public volatile boolean idle;
    public volatile boolean frameAvailable;
    public volatile boolean frontCamera = true;

    /**
     * Builds the render objects on the calling thread and returns before EGL exists, because the
     * setup Runnable runs later on the render looper.
     */
    public CameraEncoder(int width, PreviewCallback listener, int beautyLevel,
                         boolean flag) {
        this.listener = listener;
        RenderThread.getInstance();
        this.core = new RenderCore(this, width, beautyLevel, flag);
        this.handler = new RenderHandler(core, RenderThread.getInstance().getLooper());
        // Creates the EGL context and a 32x32 virtual surface on the render thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                RenderCore current = CameraEncoder.this.core;
                current.log("create begin");
                int result = 0;
                // initialized stops a second setup of the same core. An eglCore that is set while
                // initialized is still false comes from an earlier attempt that threw at the
                // virtual-surface check, and that case is treated as fatal.
                if (current.initialized) {
                    current.log("already created!");
                } else {
                    if (current.eglCore != null) {
                        throw new RuntimeException("Already initialized!");
                    }
                    int surfaceResult = -10;
                    EglCore eglCore;
                    try {
                        // If this fails, the listener gets status -3 through setInitError2, the
                        // failure is logged with result -10, and the Runnable returns with initialized
                        // still false.
                        eglCore = current.eglCore = new EglCore(null, 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                        CameraEncoder encoder = current.host;
                        if (encoder != null) {
                            encoder.setInitError2(-3);
                        }
                        current.log(TextBuilder.newBuilderWith("create EglCore error -- \n").append(e.toString()).toString());
                        result = -10;
                        logEvent(true, TextBuilder.concatInt("CameraEncoder2 init renderCore ", result), null, null);
                        return;
                    }
                    EglHolder holder = new EglHolder(eglCore);
                    current.deviceSurface = holder;
                    EglCore holderCore = holder.eglCore;
                    // A missing core sets surfaceResult to -1, and a nonzero return from create
                    // leaves it at -10; either way the check below throws on the render thread.
                    if (holderCore == null) {
                        surfaceResult = -1;
                    } else {
                        EglWindowSurface virtual = new EglWindowSurface();
                        if (virtual.createOffscreen(holderCore, 32, 32) == 0) {
                            // getAndSet swaps the new surface in and hands back the previous one,
                            // so that one is released exactly once.
                            EglWindowSurface old = holder.virtualSurface.getAndSet(virtual);
                            if (old != null) {
                                old.release();
                            }
                            surfaceResult = 0;
                        }
                    }
                    if (surfaceResult != 0) {
                        throw new RuntimeException("Unable to create virtual device surface");
                    }
                    // Set only after both the EglCore and the virtual surface exist; the
                    // early-return and throw paths leave it false.
                    current.initialized = true;
                    current.log(TextBuilder.newBuilderWith("create end EGL(")
                            .append(System.identityHashCode(current.eglCore))
                            .append(")").toString());
                }
                // result is still 0 on this path; only the EglCore failure path logs -10.
                logEvent(true, TextBuilder.concatInt("CameraEncoder2 init renderCore ", result), null, null);
            }
        });
        // Runs on the constructing thread right after posting, so it may run before EGL setup;
        // after the reset, the shared TextureCache is tied to the render thread's id.
        TextureCache textureCache = TextureCache.Holder.INSTANCE;
        long ownerId = RenderThread.getInstance().getId();
        textureCache.clearCache();
        textureCache.ownerThreadId = ownerId;
        logEvent(true, "CameraEncoder2 init finish", null, null);
    }

    @Override
    public void setMirror(boolean isMirror) {
        // Sends message 49 with the flag as arg1 (1 or 0); after release the handler is null and
        // the call is dropped.
        frontCamera = isMirror;
        RenderHandler hdr = getActiveHandler();
        if (hdr != null) {
            hdr.sendDataRequest(hdr.obtainMessage(49, isMirror ? 1 : 0, 0));
        }
    }

    @Override
    public void setSurfaceSize(Surface surfarc, int width, int height) {
        RenderHandler hdr = getActiveHandler();
        logEvent(true, TextBuilder.newBuilderWith("cameraSurfaceChanged(")
                .append(System.identityHashCode(surfarc))
                .append(":")
                .append(width)
                .append(",")
                .append(height)
                .append(")").toString(), null, hdr);
        // Marks surfaceAvailable before posting a SurfaceChangedTask as code 3; postAndWait gets 5
        // while the handler's own released flag is false, and 0 after it is set.
        if (hdr != null) {
            if (surfarc != null) {
                surfarc.isValid();
            }
            PendingTask task = new PendingTask(false, new SurfaceChangedTask(hdr, surfarc, width, height));
            hdr.surfaceAvailable.set(true);
            RenderCore current = hdr.owner.get();
            if (current != null) {
                current.log(TextBuilder.newBuilderWith("sendCameraSurfaceChanged - shutdown(")
                        .append(hdr.released.get()).append(")").toString());
            }
            hdr.postAndWait(3, task, !hdr.released.get() ? 5 : 0);
        }
    }

    @Override
    public void setSurface(Surface surfarc) {
        RenderHandler hdr = getActiveHandler();
        logEvent(true, TextBuilder.newBuilderWith("cameraSurfaceCreated(")
                .append(System.identityHashCode(surfarc))
                .append(")").toString(), null, hdr);
        // Same pattern as setSurfaceSize, but with a SurfaceCreatedTask, code 2, and 10 or 0 as
        // postAndWait's last argument.
        if (hdr != null) {
            if (surfarc != null) {
                surfarc.isValid();
            }
            PendingTask task = new PendingTask(false, new SurfaceCreatedTask(hdr, surfarc));
            hdr.surfaceAvailable.set(true);
            RenderCore current = hdr.owner.get();
            if (current != null) {
                current.log(TextBuilder.newBuilderWith("sendCameraSurfaceCreated - shutdown(")
                        .append(hdr.released.get()).append(")").toString());
            }
            hdr.postAndWait(2, task, !hdr.released.get() ? 10 : 0);
        }
    }

    @Override
    public void setOutputSurface(Surface surfarc) {
        RenderHandler hdr = getActiveHandler();
        logEvent(true, TextBuilder.newBuilderWith("cameraSurfaceDestroyed(")
                .append(System.identityHashCode(surfarc))
                .append(")").toString(), null, hdr);
        // Clears surfaceAvailable first, then posts a SurfaceDestroyedTask as code 4; here the
        // condition is flipped, so postAndWait gets 30 while the handler is live and 5 after it is
        // released.
        if (hdr != null) {
            PendingTask task = new PendingTask(false, new SurfaceDestroyedTask(hdr, surfarc));
            hdr.surfaceAvailable.set(false);
            RenderCore current = hdr.owner.get();
            if (current != null) {
                current.log(TextBuilder.newBuilderWith("sendCameraSurfaceDestroyed - shutdown(")
                        .append(hdr.released.get()).append(")").toString());
            }
            hdr.postAndWait(4, task, hdr.released.get() ? 5 : 30);
        }
    }

    @Override
    public void setRotation(int type) {
        logEvent(true, TextBuilder.appendIntAndString(androidx.appcompat.view.menu.a_2.t("setBeamType(", type, "/"), faceCount, ")"), null, null);
        // An unchanged value returns early so detectedFaces is not cleared for nothing. Otherwise
        // the value goes into faceCount, every cached frame buffer is dropped under the map's
        // lock, and message 29 is sent. faceCount also decides whether profile-13 frames are kept
        // in onNewFrame.
        if (faceCount == type) return;
        faceCount = type;
        synchronized (detectedFaces) {
            detectedFaces.clear();
        }
        RenderHandler hdr = getActiveHandler();
        if (hdr != null) {
            hdr.sendDataRequest(hdr.obtainMessage(29, type, 0));
        }
    }

    @Override
    public void setFacing(int rotationMode) {
        // The Rotation field is updated before the handler check, so it changes even after
        // release, when no message 55 is sent.
        rotation = Rotation.fromInt(rotationMode);
        RenderHandler hdr = getActiveHandler();
        if (hdr != null) {
            hdr.sendDataRequest(hdr.obtainMessage(55, rotation));
        }
    }

    @Override
    public void finalize() throws Throwable {
        logEvent(true, "CameraEncoder2 finalize", null, null);
        // release nulls core, so it is non-null here only when release never ran; such an encoder
        // is reported.
        if (core != null) {
            ErrorReporter.report("CameraEncoder2");
        }
        super.finalize();
    }

    @Override
    public void setFilter(Template filter) {
        RenderHandler hdr = getActiveHandler();
        if (hdr != null) {
            hdr.sendDataRequest(hdr.obtainMessage(39, filter));
        }
    }

    @Override
    public void setDebug(boolean enabled) {
        // Writes straight to the core rather than sending a message through the handler; after
        // release core is null and this does nothing.
        RenderCore current = core;
        if (current != null) {
            current.debug = enabled;
        }
    }

    @Override
    public void setVisible(boolean visible) {
        RenderHandler hdr = getActiveHandler();
        logEvent(true, "setRoomIsScreening(" + visible + ")", null, hdr);
        if (hdr != null) {
            // Sends message 41 with 1 or 0 as arg1.
            hdr.sendDataRequest(hdr.obtainMessage(41, visible ? 1 : 0, 0));
        }
    }

    @Override
    public void setEnabled(boolean enabled, int type) {
        RenderHandler hdr = getActiveHandler();
        if (hdr != null) {
            // Sends message 35 with the flag as arg1 and type as arg2.
            hdr.sendDataRequest(hdr.obtainMessage(35,
                    enabled ? 1 : 0,
                    type));
        }
    }

    @Override
    public void onFrame(int frameCount, int frameType, boolean invert, OutputSurfaceProcessor encoder) {
        RenderHandler hdr = getActiveHandler();
        if (hdr != null) {
            // A Message carries only two int args, so frameCount and frameType fill arg1 and arg2,
            // and the invert flag and encoder travel as a Pair in obj.
            hdr.sendDataRequest(hdr.obtainMessage(57,
                    frameCount,
                    frameType,
                    new Pair<Boolean, OutputSurfaceProcessor>(invert, encoder)));
        }
    }

    public final RenderHandler getActiveHandler() {
        // Every setter relies on this null to drop requests once release has begun.
        if (!released.get()) {
            return handler;
        }
        return null;
    }

    /**
     * Appends the identity hashes of this encoder, its current core and a handler (the one given,
     * otherwise the field) so log lines from different instances can be told apart; nothing is
     * written when showLog is false.
     */
    public final void logEvent(boolean showLog, String msg, RenderCore core, RenderHandler hdr) {
        if (hdr == null) {
            hdr = handler;
        }
        String line = TextBuilder.newBuilderWith(" Encoder(")
                .append(System.identityHashCode(this))
                .append(") Core(")
                .append(System.identityHashCode(this.core))
                .append(") Handler(")
                .append(System.identityHashCode(hdr))
                .append(")")
                .toString();
        if (showLog) {
            AppUtils.logWithTag("CameraEncoder2_publish", msg + line);
        }
    }

    @Override
    public void onNewFrame(Frame frame) {
       if (frame == null) return;
       // VideoFrame2.EMPTY is matched by identity. Its codecName picks which cached entry to flag
       // invalid, unless DebugFlags ignores that tag or it equals path. The tag "ai_render_uid",
       // in any case, also sends message 65. The marker never reaches the copy below.
       if (VideoFrame2.EMPTY == frame) {
           final String tag = VideoFrame2.EMPTY.codecName;
           if (DebugFlags.isEmpty(tag)) return;
           if (!tag.equals(path)) {
               synchronized (detectedFaces) {
                   final DetectedFace face = detectedFaces.get(tag);
                   if (face != null) face.valid = false;
               }
               if (tag.equalsIgnoreCase("ai_render_uid")) {
                   RenderHandler ins = getActiveHandler();
                   if (ins != null) {
                       ins.sendDataRequest(ins.obtainMessage(65));
                   }
               }
           }
           return;
       }
       if (!(frame instanceof VideoFrame2)) return;
       VideoFrame2 videoFrame = (VideoFrame2) frame;
       // While paused, sends an empty FrameData as message 5 at most once every 50 ms. With the
       // last send at 1000, frames at 1030 and 1050 are skipped, and one at 1051 sends and becomes
       // the new mark. The frame itself still goes on to the cache below.
       if (paused) {
           long now = System.currentTimeMillis();
           if (now - lastFrameTimeMillis > 50) {
               lastFrameTimeMillis = now;
               RenderHandler ins = getActiveHandler();
               if (ins != null) {
                   ins.sendDataRequest(ins.obtainMessage(5, 0, 0, FrameData.createEmpty()));
               }
           }
       }
       // Profile-13 frames are kept only while faceCount, set by setRotation, is also 13.
       if (videoFrame.profile == 13 && faceCount != 13) {
           return;
       }
       if (videoFrame.frameIndex < 0) return;
       // Entries are keyed by codecName. setRotation and the EMPTY path take the same lock, so
       // clearing, invalidating and filling never overlap.
       synchronized (detectedFaces) {
           final String uid = videoFrame.codecName;
           DetectedFace faceData = detectedFaces.get(uid);
           if (faceData == null) {
               faceData = new DetectedFace();
               faceData.width = videoFrame.width;
               faceData.height = videoFrame.height;
               faceData.rotation = videoFrame.bitrate;
               faceData.timestamp = videoFrame.timestamp;
               faceData.imagePath = videoFrame.codecName;
               faceData.frameIndex = videoFrame.frameIndex;
               // Four bytes per pixel for RGBA: a 640x480 frame needs 640*480*4 = 1,228,800 bytes.
               // width and height keep the size this buffer was sized for.
               faceData.pixelData = ByteBuffer.allocateDirect(faceData.width * faceData.height * 4);
               faceData.valid = true;
               detectedFaces.put(videoFrame.codecName, faceData);
           }
           faceData.frameIndex = videoFrame.frameIndex;
           // A new width or height allocates a fresh buffer, so its capacity always matches the
           // latest frame size.
           if (faceData.width != videoFrame.width || faceData.height != videoFrame.height) {
               faceData.pixelData = ByteBuffer.allocateDirect(videoFrame.width * videoFrame.height * 4);
               faceData.width = videoFrame.width;
               faceData.height = videoFrame.height;
           }
           faceData.timestamp = videoFrame.timestamp;
           ((Buffer) faceData.pixelData).clear();
           byte[] frameBuffer = videoFrame.data;
           if (frameBuffer != null && frameBuffer.length > 0) {
               // With frameRate 4 the data is copied as-is for the buffer's full capacity, so it
               // must already hold width*height*4 bytes, or put throws. rewind then puts the
               // position back at 0 for readers.
               if (videoFrame.frameRate == 4) {
                   final ByteBuffer buffer = faceData.pixelData;
                   buffer.put(frameBuffer, 0, buffer.capacity());
                   ((Buffer) faceData.pixelData).rewind();
               } else {
                   // Other frames are converted from I420 into the RGBA buffer using the frame's
                   // strides and vOffset, with keyFrame passed as 1 or 0.
                   APPGraphics.i420ToRgba(faceData.pixelData, videoFrame.width,
                           videoFrame.height, frameBuffer,
                           videoFrame.keyFrame ? 1 : 0,
                           videoFrame.stride,
                           videoFrame.chromaStride,
                           videoFrame.chromaWidth,
                           videoFrame.sliceHeight);
               }
           }
       }
    }

    /**
     * Time of the last paused-state message 5, from System.currentTimeMillis.
     */
    public long lastFrameTimeMillis = 0;
    public void setInitError2(int code) {
        logEvent(true, androidx.appcompat.view.menu.a_2.i("setInitError(", code, ")"), null, null);
        // Holds this object's lock, so release cannot null the listener between the null check and
        // onStatus.
        synchronized (this) {
            PreviewCallback current = listener;
            if (current != null) {
                current.onStatus(code);
            }
        }
    }

    @Override
    public void release() {
        // Captured before the flag changes, because getActiveHandler returns null afterwards.
        RenderHandler oldHandler = getActiveHandler();
        // compareAndSet lets only the first caller continue; later calls return at once.
        if (!released.compareAndSet(false, true)) return;
        logEvent(true, "release_BEGIN", null, null);
        stop();
        final RenderHandler ins = getActiveHandler();
        if (ins != null) {
            ins.sendDataRequest(ins.obtainMessage(58));
        }
        // Drops all queued callbacks and messages. Then, only if the handler still belongs to this
        // core, it clears the owner, marks the handler released and posts a DestroyEglTask as code
        // 1. postAndWait gets 30 when this call was the one that marked the handler released, and
        // 0 otherwise.
        if (oldHandler != null) {
            oldHandler.removeCallbacksAndMessages(null);
            RenderCore current = core;
            if (current != null && current == oldHandler.owner.get()) {
                oldHandler.owner.clear();
                boolean shouldDrain = oldHandler.released.compareAndSet(false, true);
                PendingTask task = new PendingTask(true, new DestroyEglTask(oldHandler, current));
                current.log("sendShutdown");
                oldHandler.postAndWait(1, task, shouldDrain ? 30 : 0);
            }
        }
        // Cleared under the same lock setInitError2 holds, so a status callback already running
        // finishes before the listener is dropped.
        synchronized (this) {
            handler = null;
            core = null;
            listener = null;
        }
        logEvent(true, "release_END", null, null);
    }
}
