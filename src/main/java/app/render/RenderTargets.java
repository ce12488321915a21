/*
 * Collects the GL objects for one render target: a TextureSurface, a FrameBuffer, a
 * Texture2dProgram, two BlockEncoders and a FullFrameDrawer, plus a 4x4 transform matrix. release
 * frees and nulls each of them.
 */
package app.render;

import android.graphics.SurfaceTexture;

import com.obleno.recordlib.service.glrecoder.gles.FullFrameDrawer;
import com.obleno.recordlib.service.glrecoder.gles.Texture2dProgram;

public final class RenderTargets {
    public volatile boolean ready;
    public TextureSurface surface;
    public FrameBuffer frameBuffer;
    public Texture2dProgram program;
    public BlockEncoder oesTexture;
    public BlockEncoder outputTexture;
    public FullFrameDrawer drawer;
    /**
     * Sixteen floats, enough for one 4x4 matrix.
     */
    public final float[] transform = new float[16];

    public void release() {
        // ready goes false first, so isEmpty already reports true while the frees below run.
        ready = false;
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (frameBuffer != null) {
            frameBuffer.destroy();
            frameBuffer = null;
        }
        if (oesTexture != null) {
            oesTexture.release();
            oesTexture = null;
        }
        if (outputTexture != null) {
            outputTexture.release();
            outputTexture = null;
        }
        if (program != null) {
            program.b();
            program = null;
        }
        drawer = null;
    }

    /**
     * Returns null when no TextureSurface is held, for example after release.
     */
    public SurfaceTexture getSurfaceTexture() {
        return surface == null ? null : surface.surfaceTexture;
    }

    /**
     * True until ready is set somewhere else, and true again after release.
     */
    public boolean isEmpty() {
        return !ready;
    }
}
