/*
 * Wraps one GL program that draws a textured quad as a four-vertex triangle strip. init compiles
 * the program from the stored shader sources, looks up attribute and uniform locations, and queues
 * uniform uploads built from cached values. queueTask may be called from any thread, and draw
 * drains the queue after glUseProgram so each upload applies to this program. init works only on a
 * SwitchableShaderFilter.
 */
package app.gl;

import android.opengl.GLES20;

import egl.DialogWindow;

import app.live.ui2.DispatchTask;

import app.task.TaskRunnable;

import app.crypto.XorCodec;

import app.util.CryptoTables;

import java.nio.FloatBuffer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedList;

/**
 * OpenGL shader program wrapper that draws a textured quad and runs queued tasks before drawing.
 */
public class GlProgram {

    public static final int DEFAULT_FLAG = 0x0;

    static {
        byte[] firstBytes = {};
        byte[] firstMask = {1, 24};
        for (int i = 0; i < firstBytes.length; ++i) {
            firstBytes[i] ^= firstMask[i % firstMask.length];
        }
        new String(firstBytes, StandardCharsets.UTF_8);
        byte[] secondBytes = {};
        byte[] secondMask = {-98, -36};
        for (int i = 0; i < secondBytes.length; ++i) {
            secondBytes[i] ^= secondMask[i % secondMask.length];
        }
        new String(secondBytes, StandardCharsets.UTF_8);
    }

    /**
     * Vertex shader source
     */
    public final String vertexShaderSource;

    /**
     * Fragment shader source
     */
    public String fragmentShaderSource;

    /**
     * Indicates whether initialization has completed.
     */
    public boolean initialized;

    public int width;
    public int height;

    /**
     * Program id
     */
    public int program;

    /**
     * These are attribute locations set by init, and draw feeds each of them two floats per
     * vertex.
     */
    public int aPositionLoc;

    public int aTexCoordLoc;

    public void draw(int degree, int textureId, FloatBuffer positionBuffer, FloatBuffer textureBuffer) {
        // Nothing is drawn before init completes, or after FilterRenderer.onRelease clears the
        // flag.
        if (initialized) {
            // Use shader program
            GLES20.glUseProgram(program);

            // Run queued tasks
            synchronized (pendingTasks) {
                // Tasks run after glUseProgram because glUniform calls apply to the program in
                // use. The lock is held while tasks run, so a queueTask call from another thread
                // waits until the queue is empty.
                while (!pendingTasks.isEmpty()) {
                    pendingTasks.removeFirst()
                            .run();

                }
            }

            // Set vertex attribute
            positionBuffer.position(0);
            // A stride of 8 bytes is two 4-byte floats, matching tightly packed x, y pairs.
            GLES20.glVertexAttribPointer(aPositionLoc, 2, GLES20.GL_FLOAT, false, 8, positionBuffer);
            GLES20.glEnableVertexAttribArray(aPositionLoc);

            // Set texture coordinate
            textureBuffer.position(0);
            GLES20.glVertexAttribPointer(aTexCoordLoc, 2, GLES20.GL_FLOAT, false, 8, textureBuffer);
            GLES20.glEnableVertexAttribArray(aTexCoordLoc);

            // Bind texture
            if (textureId != -1) {
                // A textureId of -1 skips binding; any other id is bound to texture unit 0.
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            }

            // Draw
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

            // Disable vertex attributes
            GLES20.glDisableVertexAttribArray(aPositionLoc);
            GLES20.glDisableVertexAttribArray(aTexCoordLoc);

            // Unbind texture
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

            // Unbind program
            GLES20.glUseProgram(0);
        }
    }

    /**
     * Tasks queued to run on the GL thread before the next draw.
     */
    public final LinkedList<Runnable> pendingTasks = new LinkedList<>();

    public GlProgram(String vertexShaderSource, String fragmentShaderSource) {
        this.vertexShaderSource = vertexShaderSource;
        this.fragmentShaderSource = fragmentShaderSource;
    }

    /**
     * This uses the same lock as draw, so a task added during a draw runs at the next draw, in the
     * order it was added.
     */
    public void queueTask(Runnable task) {
        synchronized (pendingTasks) {
            pendingTasks.addLast(task);
        }
    }

    /**
     * The cast makes init valid only on a SwitchableShaderFilter; any other GlProgram throws
     * ClassCastException here.
     */
    public final void init() {
        SwitchableShaderFilter shaderFilter = (SwitchableShaderFilter) this;
        int createdProgram = shaderFilter.program = DialogWindow.createProgram(shaderFilter.vertexShaderSource, shaderFilter.fragmentShaderSource);

        // Get shader attribute and uniform locations
        XorCodec codec = CryptoTables.codec;
        // Location names come from CryptoTables.codec, and GL returns -1 for an attribute or
        // uniform the program does not have.
        shaderFilter.aPositionLoc = GLES20.glGetAttribLocation(createdProgram, codec.decode(new byte[]{}, new byte[]{}));
        GLES20.glGetUniformLocation(shaderFilter.program, codec.decode(new byte[]{}, new byte[]{}));
        shaderFilter.aTexCoordLoc = GLES20.glGetAttribLocation(shaderFilter.program, codec.decode(new byte[]{}, new byte[]{}));
        shaderFilter.initialized = true;
        shaderFilter.scaleHandle = GLES20.glGetUniformLocation(shaderFilter.program, codec.decode(new byte[]{}, new byte[]{}));
        shaderFilter.texturesCount = GLES20.glGetUniformLocation(shaderFilter.program, codec.decode(new byte[]{}, new byte[]{}));
        shaderFilter.sizeHandle = GLES20.glGetUniformLocation(shaderFilter.program, codec.decode(new byte[]{}, new byte[]{}));

        // Copying into locals makes the task upload the value cachedScale held during init, not a
        // later one.
        int intensityLoc = shaderFilter.scaleHandle;
        float intensity = shaderFilter.cachedScale;
        shaderFilter.queueTask(() -> GLES20.glUniform1f(intensityLoc, intensity));

        // Derive the color parameters when both level and amount are set
        float level = shaderFilter.cachedWidthRatio;
        float amount = shaderFilter.cachedHeightRatio;
        // -1 marks an unset level or amount, and both must be set for the color parameters. For
        // example, level 0.5 and amount 1.0 give 1 - 0.6·0.5 = 0.7 and 1 - 0.5·0.3 = 0.85, and
        // 1.0·0.3 + 0.1 = 0.4 for both of the last two slots.
        if (level != -1.0F && amount != -1.0F) {
            // The values are written straight into the filter's clearColor array.
            float[] colorParams = shaderFilter.clearColor;
            double levelValue = level;
            colorParams[0] = (float) (1.0 - 0.6 * levelValue);
            colorParams[1] = (float) (1.0 - levelValue * 0.3);
            colorParams[3] = colorParams[2] = (float) (amount * 0.3 + 0.1);
            int colorParamsLoc = shaderFilter.sizeHandle;
            shaderFilter.queueTask(new TaskRunnable(colorParamsLoc, colorParams));
        }

        float[] texelOffsets = shaderFilter.texelOffsets;
        // Both offsets are positive only after a size update. Without one, nothing is queued here,
        // and onDrawSizeUpdate queues the offsets itself once initialized is true.
        if (texelOffsets[0] > 0.0F && texelOffsets[1] > 0.0F) {
            int count = shaderFilter.texturesCount;
            shaderFilter.queueTask(new DispatchTask(count, texelOffsets));
        }
    }

}
