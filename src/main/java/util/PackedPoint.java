/*
 * Clamps x to [0,32767] and y to [0,65535], then packs x into bits 16–30 and y into bits 0–15 of
 * one int, leaving the sign bit clear so the result is never negative.
 */
package util;

import androidx.annotation.IntRange;

public class PackedPoint {
    /**
     * 打包x y坐标到一个int   x为[0,32767]  y为[0,65535] 因为int是带符号的
     */
    public static int pack(@IntRange(from = 0, to=32767) int x, @IntRange(from = 0, to=65535) int y) {
        if (x < 0) {
            x = 0;
        } else if (x > 32767) {
            x = 32767;
        }
        if (y < 0) {
            y = 0;
        } else if (y > 65535) {
            y = 65535;
        }
        int pack = 0;
        // e.g. x 3 and y 5 pack to (3 << 16) | 5 = 196613.
        pack = pack | (x << 16) & 0x7FFF0000;
        pack = pack | y & 0x8000FFFF;
        return pack;
    }
}
