package egl;

import android.opengl.Matrix;

/**
 * Shared GL matrices: DEFAULT_MVP is the identity, which draws a quad as it is.
 */
public final class GlMatrices {
    public static final float[] DEFAULT_MVP = identity();

    private GlMatrices() {
    }

    private static float[] identity() {
        float[] matrix = new float[16];
        Matrix.setIdentityM(matrix, 0);
        return matrix;
    }
}
