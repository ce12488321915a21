/*
 * Wraps one EGL pbuffer surface tied to an EglCore. createOffscreen builds the surface with the
 * core's display and config. makeCurrent binds it for both drawing and reading with the core's
 * context, and release unbinds and destroys it. createOffscreen must run first, because it is what
 * sets eglCore.
 */
package app.render;

import android.opengl.EGL14;
import android.opengl.EGLSurface;

public class EglWindowSurface {
    public egl.EglCore eglCore;
    public EGLSurface eglSurface;

    /**
     * Returns -1 for a null core and -2 for a non-positive size, but throws instead of returning a
     * code when EGL gives back a null surface.
     */
    public int createOffscreen(egl.EglCore core, int width, int height) {
        if (core == null) {
            return -1;
        }
        if (width <= 0 || height <= 0) {
            return -2;
        }


        int[] surfaceAttribs =
                {
                        EGL14.EGL_WIDTH, width,
                        EGL14.EGL_HEIGHT, height,
                        EGL14.EGL_NONE
                };

        EGLSurface surface = EGL14.eglCreatePbufferSurface(core.display, core.config, surfaceAttribs, 0);
        core.checkEglError("eglCreatePbufferSurface");

        if (surface == null) {
            throw new RuntimeException("surface was null");
        }

        this.eglSurface = surface;
        this.eglCore = core;
        return 0;
    }

    public void release() {
        if (this.eglSurface != null) {
            // Unbinds first when this surface is current, so it is not destroyed while bound.
            if (this.eglCore.isCurrentSurface(this.eglSurface)) {
                this.eglCore.makeNothingCurrent();
            }
            EGL14.eglDestroySurface(this.eglCore.display, this.eglSurface);
            this.eglSurface = null;
        }
    }

    /**
     * Returns false when there is no core or no surface; otherwise it returns the result of
     * eglMakeCurrent.
     */
    public boolean makeCurrent() {
        if (this.eglCore == null) {
            return false;
        }
        if (this.eglSurface == null) {
            return false;
        }

        return EGL14.eglMakeCurrent(this.eglCore.display, this.eglSurface, this.eglSurface, this.eglCore.context);
    }

    public boolean isCurrent() {
        return this.eglCore != null && this.eglSurface != null && this.eglCore.isCurrentSurface(this.eglSurface);
    }
}
