/*
 * Least-recently-used cache holding at most ten bitmaps keyed by int.
 */
package text.style;

import android.graphics.Bitmap;
import android.util.LruCache;

public class BitmapCache {

    public final LruCache<Integer, Bitmap> bitmaps = new LruCache<>(10);
}
