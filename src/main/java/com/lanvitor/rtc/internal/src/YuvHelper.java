package com.lanvitor.rtc.internal.src;

import java.nio.ByteBuffer;

/**
 * Converts between pixel formats of video frames.
 */
public final class YuvHelper {

    private YuvHelper() {
    }

    /**
     * Writes the RGBA pixels of src (rows srcStride bytes apart) into dst as I420: the Y plane of
     * width x height bytes, then the U and V planes of half the width and height, rounded up
     * (BT.601 limited range). dst must hold at least that many bytes from index 0.
     */
    public static void RGBAToI420(ByteBuffer dst, ByteBuffer src, int srcStride, int width, int height) {
        int chromaWidth = (width + 1) / 2;
        int chromaHeight = (height + 1) / 2;
        int uOffset = width * height;
        int vOffset = uOffset + chromaWidth * chromaHeight;
        for (int y = 0; y < height; y++) {
            int row = y * srcStride;
            for (int x = 0; x < width; x++) {
                int p = row + x * 4;
                int r = src.get(p) & 0xff;
                int g = src.get(p + 1) & 0xff;
                int b = src.get(p + 2) & 0xff;
                dst.put(y * width + x, (byte) clamp(((66 * r + 129 * g + 25 * b + 128) >> 8) + 16));
            }
        }
        for (int cy = 0; cy < chromaHeight; cy++) {
            for (int cx = 0; cx < chromaWidth; cx++) {
                int r = 0;
                int g = 0;
                int b = 0;
                int count = 0;
                for (int dy = 0; dy < 2; dy++) {
                    int y = cy * 2 + dy;
                    if (y >= height) {
                        continue;
                    }
                    for (int dx = 0; dx < 2; dx++) {
                        int x = cx * 2 + dx;
                        if (x >= width) {
                            continue;
                        }
                        int p = y * srcStride + x * 4;
                        r += src.get(p) & 0xff;
                        g += src.get(p + 1) & 0xff;
                        b += src.get(p + 2) & 0xff;
                        count++;
                    }
                }
                r /= count;
                g /= count;
                b /= count;
                int index = cy * chromaWidth + cx;
                dst.put(uOffset + index, (byte) clamp(((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128));
                dst.put(vOffset + index, (byte) clamp(((112 * r - 94 * g - 18 * b + 128) >> 8) + 128));
            }
        }
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : (value > 255 ? 255 : value);
    }
}
