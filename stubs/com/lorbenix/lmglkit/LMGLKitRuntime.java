/*
 * Stand-in for the LMGLKit effect renderer (an OpenGL engine that is not served by any registry).
 * It renders nothing: calls that would need the GL device answer with an error code, so the
 * app's effect code runs and takes its no-effect path.
 */
package com.lorbenix.lmglkit;

import android.app.Application;
import android.view.Surface;

public class LMGLKitRuntime {

    /** Returned by every call that needs the renderer. */
    public static final int ERROR_NO_RENDERER = -1;

    private static volatile Application application;

    private final LMGLKitEffectHelper effectHelper = new LMGLKitEffectHelper();
    private final LMGLKitObjectHelper objectHelper = new LMGLKitObjectHelper();
    private final LMGLKitTextureHelper textureHelper = new LMGLKitTextureHelper();

    public static void setApplication(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    public LMGLKitEffectHelper getEffectHelper() {
        return effectHelper;
    }

    public LMGLKitObjectHelper getObjectHelper() {
        return objectHelper;
    }

    public LMGLKitTextureHelper getTextureHelper() {
        return textureHelper;
    }

    public int onDeviceCreated(Surface surface) {
        return ERROR_NO_RENDERER;
    }

    public int onDeviceChanged(Surface surface) {
        return ERROR_NO_RENDERER;
    }

    public int onDeviceDestroyed(Surface surface) {
        return 0;
    }

    public int dispatchFlush() {
        return ERROR_NO_RENDERER;
    }

    public int dispatchTouchEvent(int action, float x, float y) {
        return ERROR_NO_RENDERER;
    }

    public int dispatchASync(boolean playing, long duration, long offset, LMGLKitHandler handler) {
        return ERROR_NO_RENDERER;
    }
}
