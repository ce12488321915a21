// Stand-in for the app's multimedia library (com.app.appmultilibrary), whose native YUV code no
// registry serves: converts whole frames between the library's pixel formats, in Java, and copies
// rows between buffers. The format codes, as the app's callers use them: 1 RGBA, 2 BGRA, 3 ARGB,
// 4 ABGR (four bytes a pixel, stride in bytes), 5 I420, 7 NV12, 8 NV21 (stride of the Y rows).
package com.app.appmultilibrary.graphics;

import java.nio.ByteBuffer;

public final class APPYuvHelper {

    private APPYuvHelper() {
    }

    /**
     * Converts one frame from srcFormat to dstFormat. dstStride 0 means packed rows. Returns 0,
     * -1 for a format it doesn't know and -2 when a buffer is too small.
     */
    public static int convertSingleImageBuffer(ByteBuffer src, int srcOffset, int srcStride, int srcFormat, int width, int height,
                                               ByteBuffer dst, int dstOffset, int dstStride, int dstFormat) {
        if (src == null || dst == null || width <= 0 || height <= 0) {
            return -2;
        }
        int[] rgba = new int[width * height];
        try {
            if (!read(src, srcOffset, srcStride, srcFormat, width, height, rgba)) {
                return -1;
            }
            return write(dst, dstOffset, dstStride, dstFormat, width, height, rgba) ? 0 : -1;
        } catch (IndexOutOfBoundsException e) {
            return -2;
        }
    }

    /** Copies rows of rowBytes bytes; with checkBounds a copy that doesn't fit is refused with -1. */
    public static int copyBufferToBuffer(ByteBuffer src, int srcOffset, int srcRowStride, ByteBuffer dst, int dstOffset, int dstRowStride,
                                         int rowBytes, int rows, boolean checkBounds) {
        if (src == null || dst == null) {
            return -1;
        }
        if (checkBounds && (srcOffset + (long) srcRowStride * (rows - 1) + rowBytes > src.capacity()
                || dstOffset + (long) dstRowStride * (rows - 1) + rowBytes > dst.capacity())) {
            return -1;
        }
        for (int r = 0; r < rows; r++) {
            for (int i = 0; i < rowBytes; i++) {
                int s = srcOffset + r * srcRowStride + i;
                int d = dstOffset + r * dstRowStride + i;
                if (s >= src.capacity() || d >= dst.capacity()) {
                    return -1;
                }
                dst.put(d, src.get(s));
            }
        }
        return 0;
    }

    // Channel order of each four-byte format, as the byte positions of R, G, B and A.
    private static int[] order(int format) {
        switch (format) {
            case 1: return new int[]{0, 1, 2, 3};
            case 2: return new int[]{2, 1, 0, 3};
            case 3: return new int[]{1, 2, 3, 0};
            case 4: return new int[]{3, 2, 1, 0};
            default: return null;
        }
    }

    private static boolean read(ByteBuffer src, int offset, int stride, int format, int width, int height, int[] rgba) {
        int[] order = order(format);
        if (order != null) {
            int rowBytes = stride > 0 ? stride : width * 4;
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int p = offset + y * rowBytes + x * 4;
                    rgba[y * width + x] = pack(src.get(p + order[0]) & 0xff, src.get(p + order[1]) & 0xff, src.get(p + order[2]) & 0xff, src.get(p + order[3]) & 0xff);
                }
            }
            return true;
        }
        if (format != 5 && format != 7 && format != 8) {
            return false;
        }
        int yStride = stride > 0 ? stride : width;
        int chromaRows = (height + 1) / 2;
        int uvStart = offset + yStride * height;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int yValue = src.get(offset + y * yStride + x) & 0xff;
                int u;
                int v;
                if (format == 5) {
                    int chromaStride = (yStride + 1) / 2;
                    u = src.get(uvStart + (y / 2) * chromaStride + x / 2) & 0xff;
                    v = src.get(uvStart + chromaStride * chromaRows + (y / 2) * chromaStride + x / 2) & 0xff;
                } else {
                    int p = uvStart + (y / 2) * yStride + (x / 2) * 2;
                    int first = src.get(p) & 0xff;
                    int second = src.get(p + 1) & 0xff;
                    u = format == 7 ? first : second;
                    v = format == 7 ? second : first;
                }
                int c = yValue - 16;
                int d = u - 128;
                int e = v - 128;
                rgba[y * width + x] = pack(APPGraphics.clamp((298 * c + 409 * e + 128) >> 8),
                        APPGraphics.clamp((298 * c - 100 * d - 208 * e + 128) >> 8),
                        APPGraphics.clamp((298 * c + 516 * d + 128) >> 8), 255);
            }
        }
        return true;
    }

    private static boolean write(ByteBuffer dst, int offset, int stride, int format, int width, int height, int[] rgba) {
        int[] order = order(format);
        if (order != null) {
            int rowBytes = stride > 0 ? stride : width * 4;
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int p = offset + y * rowBytes + x * 4;
                    int pixel = rgba[y * width + x];
                    dst.put(p + order[0], (byte) (pixel >>> 24));
                    dst.put(p + order[1], (byte) (pixel >>> 16));
                    dst.put(p + order[2], (byte) (pixel >>> 8));
                    dst.put(p + order[3], (byte) pixel);
                }
            }
            return true;
        }
        if (format != 5 && format != 7 && format != 8) {
            return false;
        }
        int yStride = stride > 0 ? stride : width;
        int chromaRows = (height + 1) / 2;
        int uvStart = offset + yStride * height;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pixel = rgba[y * width + x];
                int r = pixel >>> 24;
                int g = (pixel >>> 16) & 0xff;
                int b = (pixel >>> 8) & 0xff;
                dst.put(offset + y * yStride + x, (byte) APPGraphics.clamp(((66 * r + 129 * g + 25 * b + 128) >> 8) + 16));
                if ((y & 1) == 0 && (x & 1) == 0) {
                    byte u = (byte) APPGraphics.clamp(((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                    byte v = (byte) APPGraphics.clamp(((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                    if (format == 5) {
                        int chromaStride = (yStride + 1) / 2;
                        dst.put(uvStart + (y / 2) * chromaStride + x / 2, u);
                        dst.put(uvStart + chromaStride * chromaRows + (y / 2) * chromaStride + x / 2, v);
                    } else {
                        int p = uvStart + (y / 2) * yStride + (x / 2) * 2;
                        dst.put(p, format == 7 ? u : v);
                        dst.put(p + 1, format == 7 ? v : u);
                    }
                }
            }
        }
        return true;
    }

    private static int pack(int r, int g, int b, int a) {
        return (r << 24) | (g << 16) | (b << 8) | a;
    }
}
