/*
 * Stand-in for the LMGLKit effect renderer (an OpenGL engine that is not served by any registry).
 * It renders nothing: calls that would need the GL device answer with an error code, so the
 * app's effect code runs and takes its no-effect path.
 */
package com.lorbenix.lmglkit;

import java.nio.ByteBuffer;

public class LMGLKitTextureHelper {

    public int createTexture(String name, int format, int width, int height, long userData, boolean mipmap) {
        return LMGLKitRuntime.ERROR_NO_RENDERER;
    }

    public int createTonecurveTexture(String name, String curvePath) {
        return LMGLKitRuntime.ERROR_NO_RENDERER;
    }

    public int deleteTexture(String name) {
        return LMGLKitRuntime.ERROR_NO_RENDERER;
    }

    /** 1 when present, 0 when not; with no renderer nothing is ever present. */
    public int isHaveTexture(String name) {
        return 0;
    }

    public int updateTextureWithSingleByteBuffer(String name, int format, int x, int y, int width, int height,
                                                 int rowPitch, int rotation, ByteBuffer buffer, long userData) {
        return LMGLKitRuntime.ERROR_NO_RENDERER;
    }

    public int deleteAllTextures() {
        return 0;
    }
}
