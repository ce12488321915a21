/*
 * Runs on the view's thread to install a decoded sweep bitmap, cache it and redraw.
 */
package app.flash;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;

import app.flash.FlashTextView.FlashInnerTextView;

public class CacheBitmapSetter implements Runnable {
    public final FlashInnerTextView target;
    public final Bitmap bitmap;

    public CacheBitmapSetter(FlashInnerTextView target, Bitmap bitmap) {
        this.target = target;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        target.starBitmap = bitmap;
        // The key is read now, not when loading began, so the bitmap is cached under whatever
        // source key the view holds at this moment.
        int key = target.cacheKey.get();
        FlashTextView.BITMAP_CACHE.put(key, new SoftReference<>(target.starBitmap));
        target.invalidate();
    }
}
