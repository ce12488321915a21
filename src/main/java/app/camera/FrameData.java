/*
 * Holds one captured frame's metadata plus either a Bitmap or a ByteBuffer of pixels. create fills
 * size, rotation, caller timestamp and extra for a bitmap-type frame, and createEmpty makes a
 * placeholder stamped with the current System.nanoTime.
 */
package app.camera;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public class FrameData {

    public static final int TYPE_EMPTY = 1;
    public static final int TYPE_BUFFER_RGBA = 2;
    public static final int TYPE_BITMAP_RGBA = 3;

    /**
     * One of the TYPE_ constants, telling a receiver whether bitmap, data or neither carries
     * pixels.
     */
    public int type;

    public long timestamp;

    public int rotation;

    public int width;
    public int height;

    public int format;
    public int extra;

    public Bitmap bitmap;

    public ByteBuffer data;

    public static FrameData create(int width,int height,int rotation,long timestamp,int extra){
        FrameData frame = new FrameData();
        frame.type = TYPE_BITMAP_RGBA;
        frame.format = 2;
        // This nanoTime stamp is overwritten below, so the returned frame carries the caller's
        // timestamp.
        frame.timestamp = System.nanoTime();
        frame.extra = extra;
        frame.width = width;
        frame.height = height;
        frame.timestamp = timestamp;
        frame.rotation = rotation;
        return frame;
    }

    public static FrameData createEmpty()
    {
        FrameData frame = new FrameData();
        frame.type = TYPE_EMPTY;
        frame.timestamp = System.nanoTime();
        // A self-assignment, so extra keeps its default of zero.
        frame.extra = frame.extra;
        return frame;
    }
}
