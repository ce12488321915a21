package com.lanvitor.rtc.internal.render;

import android.opengl.EGLContext;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import com.lanvitor.rtc.internal.src.EglBase;
import com.lanvitor.rtc.internal.src.EglBase14;
import com.lanvitor.rtc.internal.src.EglBase14Impl;

import java.nio.charset.StandardCharsets;

/**
 * Thread that holds an EGL context on a background thread.
 */
public class GlContextThread {

    private static final String TAG;

    static {
        byte[] data = {};
        byte[] key = {-51, 49};
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        TAG = new String(data, StandardCharsets.UTF_8);
    }

    private final EGLContext eglContext;
    private EglBase14 textureEglBase;
    private HandlerThread handlerThread;
    private Handler handler;

    public GlContextThread(EGLContext eglContext) {
        this.eglContext = eglContext;
    }

    private void initEgl() {
        try {
            textureEglBase = new EglBase14Impl(eglContext, EglBase.CONFIG_PIXEL_BUFFER);
            textureEglBase.createDummyPbufferSurface();
            textureEglBase.makeCurrent();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void releaseEgl() {
        if (textureEglBase != null) {
            textureEglBase.release();
        }
    }

    /** Creates the EGL context on the calling (the background) thread. */
    public static void a(GlContextThread thread) {
        thread.initEgl();
    }

    /** Releases the EGL context on the calling (the background) thread. */
    public static void b(GlContextThread thread) {
        thread.releaseEgl();
    }

    public synchronized Handler getHandler() {
        return handler;
    }

    /**
     * <p>Start the background thread and create an EGL context.</p>
     * <p>This thread will only be stopped when {@link #stop()} is called.</p>
     */
    public synchronized void start() {
        byte[] nameData = {};
        byte[] nameKey = {-107, -81};
        for (int i = 0, k = 0; i < nameData.length; i++, k++) {
            if (k >= nameKey.length) {
                k = 0;
            }
            nameData[i] ^= nameKey[k];
        }
        String name = new String(nameData, StandardCharsets.UTF_8);
        handlerThread = new HandlerThread(name, Process.THREAD_PRIORITY_DISPLAY);
        handlerThread.start();
        Looper looper = handlerThread.getLooper();
        handler = new Handler(looper);
        handler.post(this::initEgl);
    }

    /**
     * Stop the background thread and clean up its Egl context.
     */
    public synchronized void stop() {
        if (handlerThread == null) {
            //not start or stopped
            return;
        }
        handler.post(this::releaseEgl);
        handlerThread.quitSafely();

        handlerThread = null;
    }
}
