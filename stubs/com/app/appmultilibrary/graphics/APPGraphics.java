// Stand-in for the app's multimedia library (com.app.appmultilibrary), whose native image code no
// registry serves: I420 and RGBA conversions of whole frames and bitmap blending, in Java.
package com.app.appmultilibrary.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import java.nio.ByteBuffer;

public final class APPGraphics {

    private APPGraphics() {
    }

    /**
     * Converts an I420 frame (Y, then U, then V planes with the given row strides) into RGBA
     * bytes written from the start of dst. The flag and the last argument of the native call
     * carry nothing this conversion needs.
     */
    public static int i420ToRgba(ByteBuffer dst, int width, int height, byte[] src, int flag, int yStride, int uStride, int vStride, int extra) {
        if (dst == null || src == null || dst.capacity() < width * height * 4) {
            return -1;
        }
        int uStart = yStride * height;
        int vStart = uStart + uStride * ((height + 1) / 2);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int yIndex = y * yStride + x;
                int uIndex = uStart + (y / 2) * uStride + x / 2;
                int vIndex = vStart + (y / 2) * vStride + x / 2;
                if (yIndex >= src.length || uIndex >= src.length || vIndex >= src.length) {
                    return -2;
                }
                int out = (y * width + x) * 4;
                putRgba(dst, out, src[yIndex] & 0xff, src[uIndex] & 0xff, src[vIndex] & 0xff);
            }
        }
        return 0;
    }

    public static int i420ToRgba(ByteBuffer dst, int width, int height, ByteBuffer src, int flag, int yStride, int uStride, int vStride, int extra) {
        byte[] data = new byte[src.remaining()];
        src.duplicate().get(data);
        return i420ToRgba(dst, width, height, data, flag, yStride, uStride, vStride, extra);
    }

    /** Converts RGBA rows (rowStride bytes apart) into I420 in dst; flip turns the image upside down. */
    public static int rgbaToI420(ByteBuffer src, int rowStride, int width, int height, ByteBuffer dst, boolean flip) {
        int ySize = width * height;
        int chromaWidth = (width + 1) / 2;
        int chromaSize = chromaWidth * ((height + 1) / 2);
        if (src == null || dst == null || dst.capacity() < ySize + 2 * chromaSize) {
            return -1;
        }
        for (int y = 0; y < height; y++) {
            int srcRow = (flip ? height - 1 - y : y) * rowStride;
            for (int x = 0; x < width; x++) {
                int p = srcRow + x * 4;
                int r = src.get(p) & 0xff;
                int g = src.get(p + 1) & 0xff;
                int b = src.get(p + 2) & 0xff;
                dst.put(y * width + x, (byte) clamp(((66 * r + 129 * g + 25 * b + 128) >> 8) + 16));
                if ((y & 1) == 0 && (x & 1) == 0) {
                    int c = (y / 2) * chromaWidth + x / 2;
                    dst.put(ySize + c, (byte) clamp(((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128));
                    dst.put(ySize + chromaSize + c, (byte) clamp(((112 * r - 94 * g - 18 * b + 128) >> 8) + 128));
                }
            }
        }
        return 0;
    }

    public static int rgbaToI420(ByteBuffer src, int rowStride, int width, int height, byte[] dst, boolean flip) {
        ByteBuffer out = ByteBuffer.wrap(dst);
        return rgbaToI420(src, rowStride, width, height, out, flip);
    }

    /**
     * Draws overlay over base, scaled to its size. Mode 2 draws it over the base's pixels; any
     * other mode replaces them. Returns 0, or -1 when a bitmap is missing or base can't be drawn on.
     */
    public static int blendBitmap(Bitmap base, Bitmap overlay, int mode) {
        if (base == null || overlay == null || !base.isMutable()) {
            return -1;
        }
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setXfermode(new PorterDuffXfermode(mode == 2 ? PorterDuff.Mode.SRC_OVER : PorterDuff.Mode.SRC));
        new Canvas(base).drawBitmap(overlay, null, new Rect(0, 0, base.getWidth(), base.getHeight()), paint);
        return 0;
    }

    static void putRgba(ByteBuffer dst, int offset, int yValue, int u, int v) {
        int c = yValue - 16;
        int d = u - 128;
        int e = v - 128;
        dst.put(offset, (byte) clamp((298 * c + 409 * e + 128) >> 8));
        dst.put(offset + 1, (byte) clamp((298 * c - 100 * d - 208 * e + 128) >> 8));
        dst.put(offset + 2, (byte) clamp((298 * c + 516 * d + 128) >> 8));
        dst.put(offset + 3, (byte) 0xff);
    }

    static int clamp(int value) {
        return value < 0 ? 0 : Math.min(value, 255);
    }
}
