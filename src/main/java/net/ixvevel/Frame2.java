package net.ixvevel;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

import app.chat7.ChatQuery;
import app.effect2.StreamConfig;

import com.app.appmultilibrary.graphics.APPFastBufferPool;

/**
 * Plain data holder for a frame's type, code, encrypted flag and body bytes.
 * <p>
 * The effect pipeline also passes video frames under this name: the pixels in a pooled buffer,
 * their format, size, row stride, rotation and time, the route that says where the frame goes
 * and the face changes that ride along with it.
 */
public class Frame2 {
    public String type;
    public int code;
    public boolean encrypted;
    public byte[] body;

    /** The pixel format that a frame made from a bitmap carries (RGBA, 4 bytes a pixel). */
    public static final int FORMAT_RGBA = 1;

    public APPFastBufferPool.AppFastBufferRef buffer;
    public int format;
    public int width;
    public int height;
    public int stride;
    public int rotation;
    public long timestamp;
    public StreamConfig route;
    public ChatQuery faces;

    public Frame2() {
    }

    public Frame2(APPFastBufferPool.AppFastBufferRef buffer, int format, int width, int height, int stride,
                  int rotation, long timestamp) {
        this.buffer = buffer;
        this.format = format;
        this.width = width;
        this.height = height;
        this.stride = stride;
        this.rotation = rotation;
        this.timestamp = timestamp;
    }

    /** A frame that holds a copy of the bitmap's pixels; a missing or recycled bitmap gives an invalid frame. */
    public Frame2(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        this.format = FORMAT_RGBA;
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
        this.stride = bitmap.getRowBytes();
        ByteBuffer pixels = ByteBuffer.allocateDirect(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(pixels);
        pixels.rewind();
        this.buffer = new APPFastBufferPool.AppFastBufferRef(new APPFastBufferPool.AppFastBuffer(null, pixels));
    }

    public boolean hasBuffer() {
        return buffer != null && buffer.getByteBuffer() != null;
    }

    public boolean isInvalid() {
        return !hasBuffer() || width <= 0 || height <= 0;
    }
}
