/*
 * Gives the bytes allocated for a bitmap, possibly more than its pixels need.
 */
package utils;

import android.graphics.Bitmap;

// 位图占用的字节数
public class BitmapSizeUtils {

    public static int getByteSize(Bitmap bitmap) {
        return bitmap.getAllocationByteCount();
    }
}
