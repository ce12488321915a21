/*
 * Owns an EglCore and two swappable surfaces: a window EglSurface and an EglWindowSurface used as
 * a virtual surface. Each is held in an AtomicReference, so replacing or taking one happens once.
 * The check methods share one code scheme: -1 for no core, -2 for no surface, -3 for a failed test
 * and 0 for success. finishDrawing prefers the virtual surface and falls back to the window one.
 */
package app.render;

import android.opengl.GLES20;
import android.view.Surface;

import java.util.concurrent.atomic.AtomicReference;

import egl.EglCore;
import egl.EglSurface;
import egl.EglSurfaceBase;

public final class EglHolder {
    public volatile EglCore eglCore;
    public final AtomicReference<EglSurface> surfaceRef = new AtomicReference<>(null);
    public final AtomicReference<EglWindowSurface> virtualSurface = new AtomicReference<>(null);

    public EglHolder(EglCore core) {
        this.eglCore = core;
    }

    /**
     * getAndSet(null) hands the old surface to just one caller. No context is made current before
     * releasing it, so the surface is not bound while it is freed.
     */
    public void releaseSurface() {
        EglCore core = eglCore;
        if (core == null) {
            return;
        }
        EglSurface old = surfaceRef.getAndSet(null);
        if (old != null) {
            core.makeNothingCurrent();
            old.release();
        }
    }

    /**
     * Tests the Android Surface inside the EglSurface; checkWindowStatus tests the EglSurface
     * itself instead.
     */
    public int checkSurfaceValid() {
        if (eglCore == null) {
            return -1;
        }
        EglSurface eglSurface = surfaceRef.get();
        if (eglSurface == null) {
            return -2;
        }
        Surface surface = eglSurface.surface;
        boolean invalid = surface == null || !surface.isValid();
        if (invalid) {
            return -3;
        }
        return 0;
    }

    /**
     * Binds the window surface; 0 on success, -1 without a core, -2 without a window surface and
     * -3 when it can't be made current.
     */
    public int makeCurrent() {
        if (eglCore == null) {
            return -1;
        }
        EglSurface eglSurface = surfaceRef.get();
        if (eglSurface == null) {
            return -2;
        }
        return eglSurface.makeCurrent() ? 0 : -3;
    }

    /**
     * Binds the virtual offscreen surface instead, with the same codes as makeCurrent.
     */
    public int makeCurrentDummy() {
        if (eglCore == null) {
            return -1;
        }
        EglWindowSurface eglSurface = virtualSurface.get();
        if (eglSurface == null) {
            return -2;
        }
        return eglSurface.makeCurrent() ? 0 : -3;
    }

    public boolean swapBuffers() {
        EglSurface eglSurface = surfaceRef.get();
        return eglSurface != null && eglSurface.swapBuffers();
    }

    public boolean hasSurface() {
        if (eglCore == null) {
            return false;
        }
        return surfaceRef.get() != null;
    }

    public boolean hasVirtual() {
        if (eglCore == null) {
            return false;
        }
        EglWindowSurface eglSurface = virtualSurface.get();
        return eglSurface != null;
    }

    public int checkWindowStatus() {
        if (eglCore == null) {
            return -1;
        }
        EglSurface eglSurface = surfaceRef.get();
        if (eglSurface == null) {
            return -2;
        }
       boolean invalid = !eglSurface.isValid();
        if (invalid) {
            return -3;
        }
        return 0;
    }

    /**
     * Here -3 means the virtual surface is not current, not that it is unusable.
     */
    public int checkVirtualStatus() {
        if (eglCore == null) {
            return -1;
        }
        EglWindowSurface eglSurface = virtualSurface.get();
        if (eglSurface == null) {
            return -2;
        }
        boolean invalid = !eglSurface.isCurrent();
        if (invalid) {
            return -3;
        }
        return 0;
    }

    /**
     * If the virtual surface can be made current, runs glFinish and returns true. Otherwise, or
     * when there is no virtual surface, returns the window surface's isReady, and false when
     * neither surface exists.
     */
    public boolean finishDrawing() {
        EglWindowSurface targetSurface = virtualSurface.get();
        boolean processed = false;
        if (targetSurface != null) {
            boolean needBind = targetSurface.eglCore != null && targetSurface.eglSurface != null &&
                    targetSurface.makeCurrent();
            if (needBind) {
                if (targetSurface.eglCore != null && targetSurface.eglSurface != null) {
                    GLES20.glFinish();
                    processed = true;
                }
                return processed;
            }
        }
        EglSurfaceBase targetSurface2 = surfaceRef.get();
        if (targetSurface2 != null) {
            return targetSurface2.isReady();
        }
        return false;
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }
}
