/*
 * Hands out 8192-byte arrays, reusing released ones; the methods are synchronized, so threads may
 * share one pool, and it keeps at most eight arrays.
 */
package buffer;

import java.util.ArrayDeque;

// 复用读写用的字节缓冲区，避免每次拷贝都新建数组
public class BufferPool {
    public static final int BUFFER_SIZE = 8192;
    public static final int MAX_POOLED = 8;
    public static final BufferPool shared = new BufferPool();

    private final ArrayDeque<byte[]> pool = new ArrayDeque<>();

    public synchronized byte[] obtain() {
        byte[] buffer = pool.poll();
        return buffer != null ? buffer : new byte[BUFFER_SIZE];
    }

    public synchronized void release(byte[] buffer) {
        // Only full-size arrays are kept, so obtain never returns a shorter one, and arrays past
        // eight are dropped; kept arrays still hold their old bytes.
        if (buffer != null && buffer.length == BUFFER_SIZE && pool.size() < MAX_POOLED) {
            pool.push(buffer);
        }
    }
}
