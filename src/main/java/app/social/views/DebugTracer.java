package app.social.views;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import app.render.GlUtil;

/** GL helpers of the renderers: the identity matrix, texture creation, GL error checks and trace logs. */
public final class DebugTracer {
    private static final String TAG = "DebugTracer";

    public static final float[] defaultMatrix = new float[16];

    static {
        Matrix.setIdentityM(defaultMatrix, 0);
    }

    private DebugTracer() {
    }

    public static void trace(String message) {
        Log.d(TAG, message);
    }

    /**
     * Creates a texture: an external OES one (for a SurfaceTexture) when external is true, else a
     * width x height RGBA 2D texture. Both use linear filtering and clamp to the edges.
     */
    public static int createTexture(boolean external, int width, int height) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        checkGlError("glGenTextures");
        int target = external ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D;
        GLES20.glBindTexture(target, textures[0]);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        if (!external) {
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        }
        checkGlError("createTexture");
        GLES20.glBindTexture(target, 0);
        return textures[0];
    }

    public static int checkGlError(String op) {
        return GlUtil.checkGlError(op);
    }
}
