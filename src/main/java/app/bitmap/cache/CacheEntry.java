/*
 * Wraps one cached bitmap and its key, holding it weakly or strongly as the constructor's flag
 * picks. The allocation size is recorded once at creation, so a removal subtracts the same bytes
 * that were added.
 */
package app.bitmap.cache;

import android.graphics.Bitmap;

import java.lang.ref.WeakReference;

public class CacheEntry<T> {
    public final T key;
    public final WeakReference<Bitmap> weakBitmap;
    public final Bitmap strongBitmap;
    public final int byteCount;

    public CacheEntry(T key, Bitmap bitmap, boolean weak) {
        this.key = key;
        if (weak) {
            weakBitmap = new WeakReference<>(bitmap);
            strongBitmap = null;
        } else {
            weakBitmap = null;
            strongBitmap = bitmap;
        }
        byteCount = bitmap.getAllocationByteCount();
    }

    /**
     * Returns null once the bitmap is collected or recycled.
     */
    public Bitmap getBitmap() {
        Bitmap cached = strongBitmap;
        if (cached == null) {
            cached = weakBitmap == null ? null : weakBitmap.get();
        }
        if (cached == null || cached.isRecycled()) {
            return null;
        }
        return cached;
    }
}
