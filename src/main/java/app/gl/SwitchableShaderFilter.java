/*
 * Draws a texture into a framebuffer with one of two fragment shader sources, chosen on every draw
 * call from the cached scale and size ratios. The base source goes to the parent constructor, and
 * the alternative source is held in a static field. Switching deletes the current program and
 * calls init again with the other source. The altSourceActive flag records which source is
 * compiled, so a rebuild happens only when the choice changes between calls.
 */
package app.gl;

import android.opengl.GLES20;

import java.nio.FloatBuffer;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

import app.util.CryptoTables;

public class SwitchableShaderFilter extends GlProgram {
    public static final String altShaderSource;
    public int texturesCount;
    public int scaleHandle;
    public int sizeHandle;
    public float[] texelOffsets = new float[2];
    public float[] clearColor = new float[4];
    public float cachedScale = -1.0f;
    public float cachedWidthRatio = -1.0f;
    public float cachedHeightRatio = -1.0f;
    /**
     * True once the alternative source has been compiled; it is read and set only in draw.
     */
    public AtomicBoolean altSourceActive = new AtomicBoolean(false);
    static {
        CryptoTables.decode(new byte[]{}, new byte[]{});
        altShaderSource = CryptoTables.decode(new byte[]{}, new byte[]{});
    }


    public SwitchableShaderFilter() {
        super(xorDecode(new byte[]{}, new byte[]{126, 57}), xorDecode(new byte[]{}, new byte[]{-98, 109}));
    }

    // XOR-decodes data in place with a repeating key and reads it as UTF-8.
    private static String xorDecode(byte[] data, byte[] key) {
        // The key index wraps to zero at the key length, so with a two-byte key, data bytes 0, 1,
        // 2 use key bytes 0, 1, 0; the data array itself is overwritten.
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) j = 0;
            data[i] ^= key[j];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public void draw(int frameBuffer, int textureId, FloatBuffer uvBuffer, FloatBuffer vertexBuffer) {
        // The base shader is used only while the scale is unset and at least one ratio is unset;
        // for example, scale -1, width ratio 0.5 and height ratio -1 take this path, while any set
        // scale takes the alternative path.
        if (cachedScale == -1f && (cachedHeightRatio == -1f || cachedWidthRatio == -1f)) {
            // Switch back from the alternative shader to the original one.
            if (altSourceActive.get()) {
                byte[] k3 = {70, 14};
                byte[] e3 = {};
                String originalShader;
                for (int i = 0, j = 0; i < e3.length; i++, j++) {
                    if (j >= k3.length) j = 0;
                    e3[i] ^= k3[j];
                }
                originalShader = new String(e3, StandardCharsets.UTF_8);
                // Same rebuild order as the alternative branch: mark uninitialized, delete the
                // program, swap the source, then call init.
                this.initialized = false;
                GLES20.glDeleteProgram(program);
                this.fragmentShaderSource = originalShader;
                this.init();
            }
            // The viewport and framebuffer are set on each call before the parent draw, so output
            // goes to frameBuffer at this filter's width and height.
            GLES20.glViewport(0, 0, width, height);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer);

            super.draw(frameBuffer, textureId, uvBuffer, vertexBuffer);
            // Cleared after drawing so that a later alternative draw knows it must rebuild.
            altSourceActive.set(false);
            return;
        }

        // Rebuilds only when switching from the base source; back-to-back alternative draws reuse
        // the compiled program.
        if (!altSourceActive.get()) {
            this.initialized = false;
            GLES20.glDeleteProgram(program);

            this.fragmentShaderSource = altShaderSource;
            this.init();
        }
            GLES20.glViewport(0, 0, width, height);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer);

            super.draw(frameBuffer, textureId, uvBuffer, vertexBuffer);
        altSourceActive.set(true);
    }
}
