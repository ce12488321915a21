/*
 * Receives a sweep bitmap loaded from a URL and installs it on the inner text view, caching it the
 * same way CacheBitmapSetter does for resources.
 */
package app.flash;

import android.graphics.Bitmap;
import android.view.View;

import com.beldetia.live.utils.classload.ImageUtils;

import java.lang.ref.SoftReference;

import app.ads.query.RefreshLayoutHelper;
import app.flash.FlashTextView.FlashInnerTextView;

public class ImageLoadCallback implements ImageUtils.ImageLoadListener {
    public final FlashInnerTextView view;

    public ImageLoadCallback(FlashInnerTextView view) {
        this.view = view;
    }

    @Override
    public void onImageLoaded(String url, View imageView, Bitmap bitmap) {
        // Posted so that the field write, cache insert and invalidate run on the view's thread,
        // whichever thread delivers the callback.
        view.post(new Runnable() {
            @Override
            public void run() {
                view.starBitmap = bitmap;
                int key = view.cacheKey.get();
                FlashTextView.BITMAP_CACHE.put(key, new SoftReference<>(view.starBitmap));

                view.invalidate();
            }
        });
    }

    /**
     * A failed load leaves starBitmap and the cache key as they are.
     */
    @Override
    public void onImageFailed(String url, View imageView, RefreshLayoutHelper reason) {

    }
}
