package com.lanvitor.rtc.internal.base;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicInteger;

/** A video frame in I420: its pixels in a direct buffer of width × height × 3 / 2 bytes, its rotation and time. */
public class ImageFrame extends Frame {

    private static final AtomicInteger nextId = new AtomicInteger();

    public final int id = nextId.incrementAndGet();
    private final int width;
    private final int height;
    private final ByteBuffer buffer;
    private int rotation;
    private long timestamp;

    public ImageFrame(int width, int height) {
        this.width = width;
        this.height = height;
        this.streamType = StreamType.VIDEO;
        this.buffer = ByteBuffer.allocateDirect(width * height * 3 / 2);
    }

    public ByteBuffer buffer() {
        return buffer;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public int byteCount() {
        return buffer.capacity();
    }
}
