/*
 * Stand-in for the LMGLKit effect renderer (an OpenGL engine that is not served by any registry).
 * It renders nothing: calls that would need the GL device answer with an error code, so the
 * app's effect code runs and takes its no-effect path.
 */
package com.lorbenix.lmglkit.filter;

import java.nio.ByteBuffer;

public interface LMGLKitFilterDumpListener {
    int onLMGLKitFilterBufferDumped(String filter, long frameId, ByteBuffer buffer, int colorFormat,
                                    int width, int height, int rowPitch, long userData);

    int onLMGLKitFilterBufferDumped(String filter, long frameId, byte[] data, int colorFormat,
                                    int width, int height, int rowPitch, long userData);

    int onLMGLKitFilterTextureDumped(String filter, long frameId, int texture0, int texture0Width,
                                     int texture0Height, int texture1, int texture1Width,
                                     int texture1Height, long userData);
}
