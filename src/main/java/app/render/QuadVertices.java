/*
 * Stores a rectangle as four x,y corners in a float array and copies it into a direct FloatBuffer
 * for GL vertex input.
 */
package app.render;

import androidx.media3.common.f0_2;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

public final class QuadVertices {
    public final float[] coords = new float[8];
    /**
     * Eight floats at four bytes each give the 32 bytes allocated.
     */
    public final FloatBuffer buffer = f0_2.j(ByteBuffer.allocateDirect(8 * 4));

    // Corners in triangle-strip order: left-top, right-top, left-bottom, right-bottom.
    public void setBounds(float l, float t, float r, float b) {
        if (this.coords != null && this.coords.length >= 8) {
            this.coords[0] = l;
            this.coords[1] = t;
            this.coords[2] = r;
            this.coords[3] = t;
            this.coords[4] = l;
            this.coords[5] = b;
            this.coords[6] = r;
            this.coords[7] = b;
        }
        ((Buffer) this.buffer).clear();
        this.buffer.put(this.coords);
        ((Buffer) this.buffer).position(0);
    }
}
