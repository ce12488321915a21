package com.lanvitor.rtc.internal.base;

import java.nio.ByteBuffer;

/**
 * A decoded video frame of one user kept for display: an I420 copy of its pixels that is reused
 * from frame to frame and reallocated when the size changes.
 */
public class VideoFrame extends Frame {
    public String uid;
    public int width;
    public int height;
    public int stride;
    public int rotation;
    public long timestampNs;
    public int capacity;
    public ByteBuffer buffer = ByteBuffer.allocateDirect(0);

    public VideoFrame() {
        streamType = StreamType.VIDEO;
    }

    /**
     * Makes room for an I420 frame of the given size, rows being stride pixels apart.
     */
    public void resize(int width, int height, int stride) {
        this.width = width;
        this.height = height;
        this.stride = stride;
        this.capacity = Math.max(width, stride) * height * 3 / 2;
        this.buffer = ByteBuffer.allocateDirect(capacity);
    }

    @Override
    public int byteCount() {
        return capacity;
    }
}
