/*
 * Decodes an image file into a Bitmap, optionally reduced by a power of two while still covering
 * the screen both ways; load is the same call under another name.
 */
package app.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

// 从文件读出位图；fitScreen 时按屏幕尺寸降采样，避免大图占满内存
public class BitmapLoader {

    public static Bitmap loadBitmap(String path, Context context, boolean fitScreen) {
        // A null path gives null; fitScreen false or no context decodes at full size.
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (fitScreen && context != null) {
            // The first pass reads only the image's width and height, no pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            int sample = 1;
            // The sample doubles while one more halving would still be at least screen size both
            // ways. Example: 4320x7680 on a 1080x1920 screen goes 1, 2, 4 and stops, decoding at
            // 1080x1920.
            while (options.outWidth / (sample * 2) >= metrics.widthPixels
                    && options.outHeight / (sample * 2) >= metrics.heightPixels) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
        }
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap load(String path, Context context, boolean fitScreen) {
        return loadBitmap(path, context, fitScreen);
    }
}
