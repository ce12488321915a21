/*
 * Holds the data for one frame in fixed-size float arrays, plus a frame index and a timestamp. The
 * arrays are final, so each buffer is filled in place rather than replaced.
 */
package app.face;

import java.lang.reflect.Array;

public class FrameBuffer {
    public final float[] ageGender = new float[4];
    public final float[] blink = new float[4];
    public final float[] box = new float[4];
    public int frameIndex;
    /**
     * Array.newInstance builds a 4 by 106 table, which is the same as new float[4][106].
     * landmarksRaw below has the same shape.
     */
    public final float[][] landmarks = ((float[][]) Array.newInstance(Float.TYPE, 4, 106));
    public final float[][] landmarksRaw = ((float[][]) Array.newInstance(Float.TYPE, 4, 106));
    public final float[] mouth = new float[4];
    public final float[] pitchYaw = new float[4];
    public long timestamp;
}
