package com.lanvitor.rtc.internal.render;

import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;

import com.lanvitor.rtc.internal.src.EglBase;
import com.lanvitor.rtc.internal.src.EglBase14Impl;
import com.lanvitor.rtc.internal.src.VideoFrame;
import com.lanvitor.rtc.internal.src.YuvHelper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.CountDownLatch;

import animation2.TaskRunnable;
import app.camera2.DispatchTask2;

/**
 * Turns RGB textures of the capture context into I420 frames on its own GL thread, whose EGL
 * context shares the textures of the context that created it, and hands them to its listener.
 */
public class LVTextureProcessor {

    public interface OnProcessListener {
        void onBuffer(ByteBuffer buffer, int width, int height, long timestampNs, String extendParamMap);

        void onTexture(VideoFrame.Buffer videoFrameBuffer, int width, int height, long timestampNs, String extendParamMap);
    }

    private final OnProcessListener listener;
    private final EGLContext sharedContext;
    private HandlerThread thread;
    private Handler handler;
    private EglBase14Impl eglBase;
    private int frameBuffer;

    public LVTextureProcessor(OnProcessListener listener) {
        this.listener = listener;
        this.sharedContext = EGL14.eglGetCurrentContext();
        thread = new HandlerThread("LVTextureProcessor");
        thread.start();
        handler = new Handler(thread.getLooper());
        handler.post(new TaskRunnable(this, 12));
    }

    /** Creates the GL context of the processing thread. */
    public static void a(LVTextureProcessor processor) {
        try {
            processor.eglBase = new EglBase14Impl(processor.sharedContext, EglBase.CONFIG_PIXEL_BUFFER);
            processor.eglBase.createDummyPbufferSurface();
            processor.eglBase.makeCurrent();
            int[] ids = new int[1];
            GLES20.glGenFramebuffers(1, ids, 0);
            processor.frameBuffer = ids[0];
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Frees the GL objects and context of the processing thread. */
    public static void b(LVTextureProcessor processor) {
        if (processor.eglBase != null) {
            if (processor.frameBuffer != 0) {
                GLES20.glDeleteFramebuffers(1, new int[]{processor.frameBuffer}, 0);
                processor.frameBuffer = 0;
            }
            processor.eglBase.release();
            processor.eglBase = null;
        }
    }

    /**
     * Reads the texture's pixels as I420 and passes them on; returns once the texture was read, so
     * the caller may release it afterwards.
     */
    public void processTexture(final int width, final int height, final int textureId, float[] transformMatrix,
                               final long timestampNs, final String extendParamMap) {
        Handler current;
        synchronized (this) {
            current = handler;
        }
        if (current == null) {
            return;
        }
        final CountDownLatch done = new CountDownLatch(1);
        current.post(() -> {
            try {
                if (eglBase != null && frameBuffer != 0) {
                    ByteBuffer rgba = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer);
                    GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                            GLES20.GL_TEXTURE_2D, textureId, 0);
                    GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, rgba);
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                    int chroma = ((width + 1) / 2) * ((height + 1) / 2);
                    ByteBuffer i420 = ByteBuffer.allocateDirect(width * height + chroma * 2);
                    YuvHelper.RGBAToI420(i420, rgba, width * 4, width, height);
                    listener.onBuffer(i420, width, height, timestampNs, extendParamMap);
                }
            } finally {
                done.countDown();
            }
        });
        try {
            done.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public synchronized void stop() {
        if (thread == null) {
            return;
        }
        handler.post(new DispatchTask2(this, 2));
        thread.quitSafely();
        thread = null;
        handler = null;
    }
}
