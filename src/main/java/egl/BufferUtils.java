/*
 * Copies floats into a direct, native-order buffer that GL can read.
 */
package egl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

// 给 GL 用的直接缓冲区
public class BufferUtils {

    public static FloatBuffer createFloatBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values);
        // Rewinds so that reading starts at the first float.
        buffer.position(0);
        return buffer;
    }
}
