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
    public final AtomicReference<EglSurface> windowSurface = new AtomicReference<>(null);
    public final AtomicReference<EglWindowSurface> virtualSurface = new AtomicReference<>(null);

    public EglHolder(EglCore core) {
        this.eglCore = core;
    }

    /**
     * getAndSet(null) hands the old surface to just one caller. No context is made current before
     * releasing it, so the surface is not bound while it is freed.
     */
    public void releaseWindow() {
        EglCore core = eglCore;
        if (core == null) {
            return;
        }
        EglSurface old = windowSurface.getAndSet(null);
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
        EglSurface eglSurface = windowSurface.get();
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

    public boolean hasWindow() {
        if (eglCore == null) {
            return false;
        }
        return windowSurface.get() != null;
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
        EglSurface eglSurface = windowSurface.get();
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
                    targetSurface.eglCore.makeCurrent(targetSurface.eglSurface);
            if (needBind) {
                if (targetSurface.eglCore != null && targetSurface.eglSurface != null) {
                    GLES20.glFinish();
                    processed = true;
                }
                return processed;
            }
        }
        EglSurfaceBase targetSurface2 = windowSurface.get();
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
