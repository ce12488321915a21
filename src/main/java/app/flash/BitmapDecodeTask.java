/*
 * Decodes a resource bitmap for the text sweep, downsampled to about the text view's height. It
 * then posts it to CacheBitmapSetter, which caches and draws it on the view's thread.
 */
package app.flash;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.flash.FlashTextView.FlashInnerTextView;

public final class BitmapDecodeTask implements Runnable {
    public final FlashInnerTextView target;
    public final int bitmapResId;

    public BitmapDecodeTask(FlashInnerTextView target, int bitmapResId) {
        this.target = target;
        this.bitmapResId = bitmapResId;
    }

    @Override
    public final void run() {
        // 从资源ID加载
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(target.getResources(), bitmapResId, options);

        // 按文字高度计算采样率
        int targetHeight = target.getMeasuredHeight();
        // The first pass reads only the size. Example: a 300px source and a 40px view give 300/40
        // = 7, which BitmapFactory rounds down to a power of two, here 4. An unmeasured view or a
        // source shorter than the view gives 1.
        int sampleSize = targetHeight > 0 ? options.outHeight / targetHeight : 1;
        sampleSize = sampleSize == 0 ? 1 : sampleSize;

        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap tempBitmap = BitmapFactory.decodeResource(target.getResources(), bitmapResId, options);
        target.post(new CacheBitmapSetter(target, tempBitmap));
    }

}
