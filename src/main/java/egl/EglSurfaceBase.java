package egl;

import android.opengl.EGL14;
import android.opengl.EGLSurface;

/**
 * An EGL surface of an EglCore: makes it current, swaps its buffers and reads its size.
 */
public class EglSurfaceBase {
    public final EglCore eglCore;
    public EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;
    public int width = -1;
    public int height = -1;

    public EglSurfaceBase(EglCore eglCore) {
        this.eglCore = eglCore;
    }

    /** The width of the surface, queried from EGL until it is known. */
    public int getWidth() {
        if (width < 0) {
            width = querySurface(EGL14.EGL_WIDTH);
        }
        return width;
    }

    public int getHeight() {
        if (height < 0) {
            height = querySurface(EGL14.EGL_HEIGHT);
        }
        return height;
    }

    private int querySurface(int what) {
        int[] value = new int[1];
        EGL14.eglQuerySurface(eglCore.display, eglSurface, what, value, 0);
        return value[0];
    }

    public boolean makeCurrent() {
        if (eglCore == null || eglSurface == EGL14.EGL_NO_SURFACE) {
            return false;
        }
        return EGL14.eglMakeCurrent(eglCore.display, eglSurface, eglSurface, eglCore.context);
    }

    public boolean isCurrent() {
        return eglCore != null && eglSurface != EGL14.EGL_NO_SURFACE && eglCore.isCurrentSurface(eglSurface);
    }

    /** Binds the surface and waits for the GL commands sent to it to finish; false when it can't be bound. */
    public boolean isReady() {
        if (!makeCurrent()) {
            return false;
        }
        android.opengl.GLES20.glFinish();
        return true;
    }

    public boolean swapBuffers() {
        return EGL14.eglSwapBuffers(eglCore.display, eglSurface);
    }
}
