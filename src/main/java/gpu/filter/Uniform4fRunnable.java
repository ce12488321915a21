/*
 * Uploads values to a vec4 uniform of the program in use when run; the array is wrapped, not
 * copied, so its contents at run time are sent.
 */
package gpu.filter;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

public class Uniform4fRunnable implements Runnable {
    public final float[] values;
    public final int location;

    public Uniform4fRunnable(GlFilter filter, int location, float[] values) {
        this.location = location;
        this.values = values;
    }

    @Override
    public void run() {
        GLES20.glUniform4fv(this.location, 1, FloatBuffer.wrap(this.values));
    }
}
