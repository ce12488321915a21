/*
 * Stand-in for the LMGLKit effect renderer (an OpenGL engine that is not served by any registry).
 * It renders nothing: calls that would need the GL device answer with an error code, so the
 * app's effect code runs and takes its no-effect path.
 */
package com.lorbenix.lmglkit;

public class LMGLKitObjectHelper {

    public int createImageObject(String name, int type) {
        return LMGLKitRuntime.ERROR_NO_RENDERER;
    }

    public int deleteObject(String name) {
        return LMGLKitRuntime.ERROR_NO_RENDERER;
    }

    /** 1 when present, 0 when not; with no renderer nothing is ever present. */
    public int isHaveObject(String name) {
        return 0;
    }

    public int getLayoutParams(String name, LMGLKitLayoutParams params) {
        return LMGLKitRuntime.ERROR_NO_RENDERER;
    }

    public int setLayoutTemplateWithParams(String name, String template, boolean keepRatio, int mode) {
        return LMGLKitRuntime.ERROR_NO_RENDERER;
    }

    public int setObjectLayoutMirror(String name, boolean horizontal, boolean vertical) {
        return LMGLKitRuntime.ERROR_NO_RENDERER;
    }

    public int setObjectLayoutVisible(String name, boolean visible) {
        return LMGLKitRuntime.ERROR_NO_RENDERER;
    }

    public int setObjectPriority(String name, int priority) {
        return LMGLKitRuntime.ERROR_NO_RENDERER;
    }

    public int setObjectRoundRectangleRadius(String name, int corners, float radius) {
        return LMGLKitRuntime.ERROR_NO_RENDERER;
    }

    public int setObjectTexture(String name, String texture) {
        return LMGLKitRuntime.ERROR_NO_RENDERER;
    }

    public int removeAllObjectTexture() {
        return 0;
    }
}
