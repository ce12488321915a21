/*
 * Static helpers for drawing a textured quad: cached quarter-turn texture matrices, a matrix
 * builder for any scale and angle, a GL error drain, and drawFrame. drawFrame checks its inputs
 * and passes a drawable and a matrix to a Texture2dProgram. When scale is 1, getMatrix and
 * getRotationMatrix return shared cached arrays, so callers must treat the results as read-only.
 */
package app.render;

import android.opengl.GLES20;
import android.opengl.Matrix;

import app.text.TextBuilder;

import app.social.views.DebugTracer;

import com.obleno.recordlib.service.glrecoder.gles.Drawable2d;
import com.obleno.recordlib.service.glrecoder.gles.Texture2dProgram;

public final class GlUtil {

    /**
     * Built with scale 1 and angle 0, so it is the identity; drawFrame uses it when the matrix is
     * null.
     */
    public static final float[] identityMatrix = new float[16];
    public static final float[][] rotationCache = new float[4][];

    static {
        setupMatrix(identityMatrix, 1.0f, 0f);
    }

    /**
     * With scale 1 this rotates by ang degrees about the z axis at the texture center (0.5, 0.5).
     */
    public static void setupMatrix(float[] out, float scale, float ang) {
        Matrix.setIdentityM(out, 0);
        Matrix.translateM(out, 0, 0.5f, 0.5f, 0.0f);
        Matrix.rotateM(out, 0, ang, 0f, 0f, 1.0f);
        Matrix.scaleM(out, 0, scale, scale, 1.0f);
        Matrix.translateM(out, 0, -0.5f * scale, -0.5f * scale, 0f);
    }

    /**
     * Values below 0 or at 360 and above are folded with abs(type % 360): 450 becomes 90, and -90
     * also becomes 90. The result is then cut to quarter turns, so 135 uses the 90-degree matrix,
     * which is built once and reused.
     */
    public static float[] getRotationMatrix(int type) {
        if (type < 0 || type >= 360) {
            type = Math.abs(type % 360);
        }

        int val = type / 90;
        if (rotationCache[val] == null) {
            rotationCache[val] = new float[16];
            setupMatrix(rotationCache[val], 1.0f, val * 90);
        }

        return rotationCache[val];
    }

    public static int checkGlError(String op) {
        int error;
        StringBuilder builder = null;
        // Reads errors until GL_NO_ERROR so every queued error flag is cleared; the value returned
        // is the one that ended the loop.
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            if (builder == null) {
                builder = TextBuilder.newBuilderWithTwo(op, ":error:");
            }
            builder.append("\n");
            builder.append(error);
        }
        return error;
    }

    public static float[] getMatrix(float[] storage, float scale, float angle) {
        // With scale 1 the angle is truncated to an int and the cached rotation is returned, and
        // storage is left untouched.
        if (1.0f == scale) {
            int sign = (int)angle;
            return getRotationMatrix(sign);
        }

        if (storage == null) {
            return null;
        }

        setupMatrix(storage, scale, angle);
        return storage;
    }


    /**
     * Returns -10 for a null program, -11 for a non-positive texture id, -12 for a null drawable,
     * and 0 otherwise.
     */
    public static int drawFrame(Texture2dProgram program, int textureId, Drawable2d drawable, float[] matrix, float[] param1, float[] param2) {
        if (program == null) {
            return -10;
        }
        if (textureId <= 0) {
            return -11;
        }
        if (drawable == null) {
            return -12;
        }

        float[] actual = (matrix == null) ? identityMatrix : matrix;
        program.a(DebugTracer.defaultMatrix, drawable.f, 0, drawable.h, drawable.i, drawable.j, actual, drawable.g, textureId, drawable.k, null);

        return 0;
    }

}
