/*
 * Holds one media chunk: its bytes in a direct ByteBuffer, plus size, type, key or end-of-stream
 * status and timestamp. Frames are recycled through a shared pool of up to 20 instances. obtain
 * takes one from the pool or builds a new empty frame, and recycle wipes the fields and returns
 * the frame to the pool. reset and clearData clear state without pooling.
 */
package com.component.oxen.frame;

import androidx.annotation.NonNull;
import androidx.core.util.Pools;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class OxenFrame implements Cloneable {
    public enum OxenFrameType {
        VIDEO, AUDIO, UNKNOWN
    }

    public enum OxenFrameStatus {
        NORMAL, KEY, EOS
    }

    public static final Pools.SynchronizedPool<OxenFrame> POOL = new Pools.SynchronizedPool<>(20);

    public int size;
    public OxenFrameType frameType = OxenFrameType.UNKNOWN;
    public OxenFrameStatus frameStatus = OxenFrameStatus.NORMAL;
    public long timestamp;
    public ByteBuffer buffer;

    public static OxenFrame obtain() {
        OxenFrame frame = POOL.acquire();
        if (frame == null) {
            frame = new OxenFrame();
        }
        return frame;
    }

    public OxenFrame() {
        this.size = 0;
        this.buffer = null;
        this.timestamp = 0L;
    }

    public OxenFrame(int size) {
        this.size = size;
        this.buffer = ByteBuffer.allocateDirect(size);
        this.timestamp = 0L;
    }

    /**
     * Allocates a fresh direct buffer of exactly from.remaining() bytes and copies them, advancing
     * from to its limit; size becomes that count, and this buffer's position is left at its end,
     * so readers must rewind or flip it.
     */
    public void copyFrom(ByteBuffer from) {
        buffer = ByteBuffer.allocateDirect(from.remaining());
        ((Buffer) buffer).rewind();
        buffer.put(from);
        size = buffer.limit();
    }

    public void reset() {
        size = 0;
        timestamp = 0L;

        if (buffer != null) {
            ((Buffer) buffer).clear();
            buffer = null;
        }
    }

    @NonNull
    @Override
    public Object clone() throws CloneNotSupportedException {
        OxenFrame frame;
        try {
            frame = (OxenFrame) super.clone();

            ((Buffer) buffer).rewind();
            ByteBuffer temp = ByteBuffer.allocateDirect(buffer.limit());
            temp.put(buffer);
            frame.buffer = temp;
        } catch (CloneNotSupportedException ignored) {
            frame = this;
        }
        return frame;
    }

    //清空对象，回收，放入队列，复用 ======================
    public void recycle() {
        frameType = OxenFrameType.UNKNOWN;
        frameStatus = OxenFrameStatus.NORMAL;
        timestamp = 0L;
        size = 0;
        ((Buffer) buffer).clear();
        buffer = null;
        POOL.release(this);
    }

    /**
     * Unlike reset, keeps the buffer and size; only the buffer's position and limit and the
     * timestamp are cleared.
     */
    public void clearData() {
        if (buffer != null) {
            ((Buffer) buffer).clear();
        }
        timestamp = 0L;
    }
}
