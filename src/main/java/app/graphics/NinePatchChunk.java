package app.graphics;

import android.graphics.Rect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The nine-patch chunk of a bitmap, read from the bytes Bitmap.getNinePatchChunk returns: the
 * stretch divisions, the padding and the region colors.
 */
public class NinePatchChunk {

    public final Rect padding = new Rect();
    public int[] xDivs;
    public int[] yDivs;
    public int[] colors;

    /** The chunk read from its serialized form, or null when the data is not a valid chunk. */
    public static NinePatchChunk parse(byte[] data) {
        if (data == null || data.length < 32) {
            return null;
        }
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.nativeOrder());
        if (buffer.get() == 0) {
            return null;
        }
        NinePatchChunk chunk = new NinePatchChunk();
        int numXDivs = buffer.get() & 0xFF;
        int numYDivs = buffer.get() & 0xFF;
        int numColors = buffer.get() & 0xFF;
        if (data.length < 32 + 4 * (numXDivs + numYDivs + numColors)) {
            return null;
        }
        // offsets of the divisions, unused when reading in order
        buffer.getInt();
        buffer.getInt();
        chunk.padding.left = buffer.getInt();
        chunk.padding.right = buffer.getInt();
        chunk.padding.top = buffer.getInt();
        chunk.padding.bottom = buffer.getInt();
        // offset of the colors
        buffer.getInt();
        chunk.xDivs = readInts(buffer, numXDivs);
        chunk.yDivs = readInts(buffer, numYDivs);
        chunk.colors = readInts(buffer, numColors);
        return chunk;
    }

    private static int[] readInts(ByteBuffer buffer, int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = buffer.getInt();
        }
        return values;
    }
}
