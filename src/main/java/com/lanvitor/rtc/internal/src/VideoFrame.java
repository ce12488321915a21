package com.lanvitor.rtc.internal.src;

import android.graphics.Matrix;

import java.nio.ByteBuffer;

/**
 * A video frame of the RTC engine: its pixel buffer, the rotation to show it at and its capture
 * time. The buffer is counted: each holder releases it once.
 */
public class VideoFrame {

    /**
     * Pixels of a frame, in memory or in a GL texture.
     */
    public interface Buffer {
        int getWidth();

        int getHeight();

        /**
         * The pixels as an I420 buffer, which the caller must release.
         */
        I420Buffer toI420();

        /**
         * A new buffer with the given rectangle scaled to the given size.
         */
        Buffer cropAndScale(int cropX, int cropY, int cropWidth, int cropHeight, int scaleWidth, int scaleHeight);

        void retain();

        void release();
    }

    /**
     * Pixels in the Y, U and V planes of I420.
     */
    public interface I420Buffer extends Buffer {
        ByteBuffer getDataY();

        ByteBuffer getDataU();

        ByteBuffer getDataV();

        int getStrideY();

        int getStrideU();

        int getStrideV();
    }

    /**
     * Pixels in a GL texture.
     */
    public interface TextureBuffer extends Buffer {
        enum Type {
            OES,
            RGB
        }

        Type getType();

        int getTextureId();

        Matrix getTransformMatrix();
    }

    private final Buffer buffer;
    private final int rotation;
    private final long timestampNs;

    public VideoFrame(Buffer buffer, int rotation, long timestampNs) {
        if (buffer == null) {
            throw new IllegalArgumentException("buffer is null");
        }
        this.buffer = buffer;
        this.rotation = rotation;
        this.timestampNs = timestampNs;
    }

    public Buffer getBuffer() {
        return buffer;
    }

    public int getRotation() {
        return rotation;
    }

    public long getTimestampNs() {
        return timestampNs;
    }

    public void retain() {
        buffer.retain();
    }

    public void release() {
        buffer.release();
    }
}
