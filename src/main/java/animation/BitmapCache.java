/*
 * Holds bitmaps wrapped in CachedBitmap, each with a volatile recycled flag, in a list of weak
 * references.
 */
package animation;

import android.graphics.Bitmap;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class BitmapCache {

    public static final class CachedBitmap {

        public volatile boolean recycled;

        public Bitmap bitmap;

        public CachedBitmap(Bitmap bmp) {
            bitmap = bmp;
        }
    }

    /**
     * Weak references let an entry be collected once nothing else holds it.
     */
    public List<WeakReference<CachedBitmap>> entries;

    public BitmapCache() {
        entries = new ArrayList();
    }

}
