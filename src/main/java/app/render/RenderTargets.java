/*
 * Collects the GL objects for one render target: a TextureSurface, a FrameBuffer, a
 * Texture2dProgram, two BlockEncoders and a shader holder, plus a 4x4 transform matrix. release
 * frees and nulls each of them.
 */
package app.render;

import android.graphics.SurfaceTexture;

import com.obleno.recordlib.service.glrecoder.gles.Texture2dProgram;

public final class RenderTargets {
    public volatile boolean ready;
    public TextureSurface surfaceTexture;
    public FrameBuffer fbo;
    public Texture2dProgram program;
    public BlockEncoder targetFbo;
    public BlockEncoder sourceTarget;
    public com.obleno.recordlib.service.glrecoder.gles.a_2 shaderHolder;
    /**
     * Sixteen floats, enough for one 4x4 matrix.
     */
    public final float[] transformMatrix = new float[16];

    public void release() {
        // ready goes false first, so isReleased already reports true while the frees below run.
        ready = false;
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        if (fbo != null) {
            fbo.destroy();
            fbo = null;
        }
        if (targetFbo != null) {
            targetFbo.release();
            targetFbo = null;
        }
        if (sourceTarget != null) {
            sourceTarget.release();
            sourceTarget = null;
        }
        if (program != null) {
            program.b();
            program = null;
        }
        // Only the holder's e reference is dropped; the holder itself is forgotten, not released.
        if (shaderHolder != null) {
            if (shaderHolder.e != null) {
                shaderHolder.e = null;
            }
            shaderHolder = null;
        }
    }

    /**
     * Returns null when no TextureSurface is held, for example after release.
     */
    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture == null ? null : surfaceTexture.surfaceTexture;
    }

    /**
     * True until ready is set somewhere else, and true again after release.
     */
    public boolean isReleased() {
        return !ready;
    }
}
