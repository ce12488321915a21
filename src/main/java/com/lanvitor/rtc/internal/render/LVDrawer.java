/*
 * A base for drawing one texture as a full-viewport quad, using a program and attribute and
 * uniform locations that a subclass supplies in the public fields. draw first calls onDrawPre,
 * then checks the program and locations. It then binds the two static quad buffers, uploads the
 * transform matrix and binds the texture to unit 0 with a target chosen by buffer type. Finally it
 * draws a four-vertex strip, unbinds everything and returns onDrawPro's result. Every GL call
 * needs a current context on the calling thread.
 */
package com.lanvitor.rtc.internal.render;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.lanvitor.rtc.internal.src.VideoFrame;

import egl.BufferUtils;

import java.nio.FloatBuffer;
import java.nio.charset.StandardCharsets;

import app.util.CryptoTables;

public abstract class LVDrawer {

    private static final String TAG = CryptoTables.decode(new byte[]{}, new byte[]{});

    /**
     * GL reports a missing location as -1; draw rejects any negative value.
     */
    public int mGLAttrPosition;
    public int mGLAttrTextureCoordinate;
    public int mGLUniformMat;

    public static final int SIZEOF_FLOAT = 4;

    public static final String VERTEX_SHADER =
            CryptoTables.decode(new byte[]{}, new byte[]{});
    public static final String RGB_FRAGMENT_SHADER =
            CryptoTables.decode(new byte[]{}, new byte[]{});
    public static final String OES_FRAGMENT_SHADER =
            CryptoTables.decode(new byte[]{}, new byte[]{});

    public int programId;

    /**
     * Vertices in strip order bottom-left, bottom-right, top-left, top-right cover clip space from
     * -1 to 1 and pair by index with the texture coordinates below.
     */
    public final static FloatBuffer FULL_RECTANGLE_BUFFER = BufferUtils.createFloatBuffer(new float[]{
            -1.0f, -1.0f,
            +1.0f, -1.0f,
            -1.0f, +1.0f,
            +1.0f, +1.0f,
    });

    public final static FloatBuffer FULL_RECTANGLE_TEXTURE_BUFFER = BufferUtils.createFloatBuffer(new float[]{
            0.0f, 0.0f, /* Bottom Left.  */
            1.0f, 0.0f, /* Bottom Right. */
            0.0f, 1.0f, /* Top Left.     */
            1.0f, 1.0f /* Top Right.    */
    });

    /**
     * Zero means no program, so a second call, or dispose after this one, does nothing.
     */
    public void deleteProg() {
        if (programId > 0) {
            GLES20.glDeleteProgram(programId);
            programId = 0;
        }
    }

    public void dispose() {
        deleteProg();
    }

    public int draw(int texture, int frameWidth, int frameHeight, float[] mat, VideoFrame.TextureBuffer.Type type,
                    long updateTimeMs, String DrawerExtInfo) {
        // Runs before validation, so a subclass can create the program and look up locations here.
        onDrawPre(frameWidth, frameHeight, type, updateTimeMs, DrawerExtInfo);
        // Fails with IllegalStateException instead of drawing with an invalid program or location.
        if (programId <= 0 || mGLAttrPosition < 0 || mGLAttrTextureCoordinate < 0 || mGLUniformMat < 0) {
            byte[] message = {};
            byte[] key = {-82, 64};
            for (int i = 0, k = 0; i < message.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                message[i] ^= key[k];
            }
            throw new IllegalStateException(new String(message, StandardCharsets.UTF_8));
        }
        GLES20.glUseProgram(programId);

        GLES20.glEnableVertexAttribArray(mGLAttrPosition);
        GLES20.glVertexAttribPointer(mGLAttrPosition, 2, GLES20.GL_FLOAT, false,
                0, FULL_RECTANGLE_BUFFER);

        GLES20.glEnableVertexAttribArray(mGLAttrTextureCoordinate);
        GLES20.glVertexAttribPointer(
                mGLAttrTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, FULL_RECTANGLE_TEXTURE_BUFFER);


        float[] matrix = mat;
        // A null matrix is replaced by a fresh 4x4 identity, so callers may omit the transform.
        if (matrix == null) {
            matrix = new float[16];
            Matrix.setIdentityM(matrix, 0);
        }

        GLES20.glUniformMatrix4fv(mGLUniformMat, 1, false, matrix, 0);

        // The viewport matches the frame size, so the bound target is expected to be frameWidth by
        // frameHeight.
        GLES20.glViewport(0, 0, frameWidth, frameHeight);

        int textureTarget = GLES20.GL_TEXTURE_2D;
        // Only OES selects the external texture target; every other type, null included, uses
        // GL_TEXTURE_2D.
        if (type == VideoFrame.TextureBuffer.Type.OES) {
            textureTarget = GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
        }
        // bind texture
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(textureTarget, texture);
        // draw arrays
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        // Unbinding restores GL state so later users of the context do not inherit this texture,
        // these arrays or the program.
        GLES20.glBindTexture(textureTarget, 0);
        GLES20.glDisableVertexAttribArray(mGLAttrPosition);
        GLES20.glDisableVertexAttribArray(mGLAttrTextureCoordinate);
        GLES20.glUseProgram(0);

        return onDrawPro(updateTimeMs);
    }

    public void onDrawPre(int frameWidth, int frameHeight, VideoFrame.TextureBuffer.Type type,
                          long updateTimeMs, String DrawerExtInfo) {}

    /**
     * Returns 0 unless a subclass overrides it; draw returns this value.
     */
    public int onDrawPro(long updateTimeMs) {
        return 0;
    }
}
