// Stand-in for the app's multimedia library (com.app.appmultilibrary), whose native buffer pool no
// registry serves: a pool of reusable frame buffers, counted by their references and handed back
// to the pool when the last reference is released.
package com.app.appmultilibrary.graphics;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class APPFastBufferPool {

    public final String name;
    public final boolean direct;
    private int maxBufferCount;
    private final List<AppFastBuffer> free = new ArrayList<>();

    public APPFastBufferPool(String name, boolean direct, int maxBufferCount) {
        this.name = name;
        this.direct = direct;
        this.maxBufferCount = maxBufferCount;
    }

    public synchronized int getMaxBufferCount() {
        return maxBufferCount;
    }

    /** Changes how many free buffers the pool keeps for reuse. */
    public synchronized void resize(int maxBufferCount) {
        this.maxBufferCount = maxBufferCount;
        while (free.size() > maxBufferCount) {
            free.remove(free.size() - 1);
        }
    }

    public synchronized void clear() {
        free.clear();
    }

    /** A buffer of at least size bytes, reused from the pool when one is free, else new. */
    public AppFastBufferRef allocDirectBuffer(int size) {
        AppFastBuffer buffer = null;
        synchronized (this) {
            for (int i = 0; i < free.size(); i++) {
                if (free.get(i).buffer.capacity() >= size) {
                    buffer = free.remove(i);
                    break;
                }
            }
        }
        if (buffer == null) {
            buffer = new AppFastBuffer(this, direct ? ByteBuffer.allocateDirect(size) : ByteBuffer.allocate(size));
        }
        buffer.buffer.clear();
        buffer.buffer.limit(size);
        return new AppFastBufferRef(buffer);
    }

    private synchronized void recycle(AppFastBuffer buffer) {
        if (free.size() < maxBufferCount) {
            free.add(buffer);
        }
    }

    /** One pooled buffer, with the count of the references that hold it and what it describes. */
    public static class AppFastBuffer {
        private final APPFastBufferPool pool;
        private final ByteBuffer buffer;
        private int retainCount;
        private Object bufferInfo;

        public AppFastBuffer(APPFastBufferPool pool, ByteBuffer buffer) {
            this.pool = pool;
            this.buffer = buffer;
        }

        public ByteBuffer get() {
            return buffer;
        }

        public Object getBufferInfo() {
            return bufferInfo;
        }

        public void setBufferInfo(Object bufferInfo) {
            this.bufferInfo = bufferInfo;
        }

        public synchronized int getRetainCount() {
            return retainCount;
        }

        synchronized void retain() {
            retainCount++;
        }

        void release() {
            boolean last;
            synchronized (this) {
                retainCount--;
                last = retainCount == 0;
            }
            if (last && pool != null) {
                pool.recycle(this);
            }
        }
    }

    /** A counted reference to a pooled buffer. */
    public static class AppFastBufferRef {
        private final AppFastBuffer buffer;
        private boolean released;

        public AppFastBufferRef(AppFastBuffer buffer) {
            this.buffer = buffer;
            buffer.retain();
        }

        public AppFastBuffer getFastBuffer() {
            return released ? null : buffer;
        }

        public ByteBuffer getByteBuffer() {
            return released ? null : buffer.get();
        }

        /** Another reference to the same buffer. */
        public AppFastBufferRef retain() {
            return new AppFastBufferRef(buffer);
        }

        public synchronized void release() {
            if (!released) {
                released = true;
                buffer.release();
            }
        }
    }
}
