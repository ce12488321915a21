package com.lanvitor.rtc.internal.src;

import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.view.Surface;

/** An EGL display, context and surface that the RTC renderers draw with. */
public interface EglBase {
    int EGL_OPENGL_ES2_BIT = 4;
    int EGL_RECORDABLE_ANDROID = 0x3142;

    int[] CONFIG_PIXEL_BUFFER = {
            EGL14.EGL_RED_SIZE, 8,
            EGL14.EGL_GREEN_SIZE, 8,
            EGL14.EGL_BLUE_SIZE, 8,
            EGL14.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
            EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT,
            EGL14.EGL_NONE
    };

    int[] CONFIG_RECORDABLE = {
            EGL14.EGL_RED_SIZE, 8,
            EGL14.EGL_GREEN_SIZE, 8,
            EGL14.EGL_BLUE_SIZE, 8,
            EGL14.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
            EGL_RECORDABLE_ANDROID, 1,
            EGL14.EGL_NONE
    };

    static EglBase createEgl14(EGLContext sharedContext, int[] configAttributes) {
        return new EglBase14Impl(sharedContext, configAttributes);
    }

    void createSurface(Surface surface);

    void createDummyPbufferSurface();

    boolean hasSurface();

    void releaseSurface();

    void release();

    void makeCurrent();

    void detachCurrent();

    void swapBuffers(long timestampNs);
}
