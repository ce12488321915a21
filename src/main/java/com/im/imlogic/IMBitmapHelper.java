package com.im.imlogic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 上传前压缩图片
 */
public class IMBitmapHelper {

    /**
     * 把图片缩小到不超过 clipWidth x clipHeight，以 JPEG 写到 output
     *
     * @return 0成功，-1读取失败，-2写入失败
     */
    public static int zoomAndClipImageFile(String input, String output, int clipWidth, int clipHeight, int quality) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(input, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return -1;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (bounds.outWidth / (options.inSampleSize * 2) >= clipWidth
                && bounds.outHeight / (options.inSampleSize * 2) >= clipHeight) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(input, options);
        if (bitmap == null) {
            return -1;
        }
        float scale = Math.min(1.0F, Math.min(clipWidth / (float) bitmap.getWidth(), clipHeight / (float) bitmap.getHeight()));
        Bitmap scaled = scale < 1.0F
                ? Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true)
                : bitmap;
        try (FileOutputStream stream = new FileOutputStream(output)) {
            if (!scaled.compress(Bitmap.CompressFormat.JPEG, quality, stream)) {
                return -2;
            }
        } catch (IOException e) {
            return -2;
        } finally {
            if (scaled != bitmap) {
                scaled.recycle();
            }
            bitmap.recycle();
        }
        return 0;
    }
}
