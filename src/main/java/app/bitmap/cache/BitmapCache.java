/*
 * Caches bitmaps in a list of entries matched by a pluggable key policy, and holds each bitmap
 * strongly or weakly as chosen at construction. Both get and put lock the entries list and use
 * findEntry to take the first entry that the policy's compare accepts. With overwrite set, put can
 * replace that entry, and at most once per interval it sweeps out entries whose bitmap is gone or
 * recycled. Each add or removal adjusts the count and byte total in stats.
 */
package app.bitmap.cache;

import android.graphics.Bitmap;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class BitmapCache<T> {
    public final List<CacheEntry<T>> entries = new ArrayList<>();
    public final SizeStats stats = new SizeStats();
    public final boolean weakValues;
    public final CacheKeyPolicy<T> policy;
    public long lastTrimMillis;

    public BitmapCache(boolean weakValues, CacheKeyPolicy<T> policy) {
        this.weakValues = weakValues;
        this.policy = policy;
    }

    /**
     * Returns null when the policy rejects the key, when no entry matches, or when the matched
     * entry's bitmap was collected or recycled; such dead entries stay listed until a later put
     * sweeps them.
     */
    public Bitmap get(T key) {
        if (!policy.matches(key)) {
            return null;
        }
        synchronized (entries) {
            CacheEntry<T> entry = findEntry(key);
            if (entry != null) {
                Bitmap bitmap = entry.getBitmap();
                if (bitmap != null) {
                    return bitmap;
                }
            }
        }
        return null;
    }

    /**
     * Takes no lock itself; get and put call it while holding the entries lock, and it returns
     * null when nothing matches.
     */
    public final CacheEntry<T> findEntry(T key) {
        CacheEntry<T> matched = null;
        for (CacheEntry<T> item : entries) {
            if (policy.compare(key, item.key)) {
                matched = item;
                break;
            }
        }
        return matched;
    }

    public boolean put(T key, Bitmap bitmap, boolean overwrite) {
        if (!policy.matches(key)) {
            return false;
        }
        if (bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        synchronized (entries) {
            CacheEntry<T> existing = findEntry(key);
            if (existing != null) {
                if (!overwrite) {
                    return false;
                }
                T removedKey = existing.key;
                CacheEntry<T> removed = null;
                Iterator<CacheEntry<T>> iterator = entries.iterator();
                while (iterator.hasNext()) {
                    CacheEntry<T> entry = iterator.next();
                    if (policy.compare(removedKey, entry.key)) {
                        SizeStats.applyDelta(stats, -1, -entry.byteCount);
                        iterator.remove();
                        removed = entry;
                        break;
                    }
                }
                if (removed == null) {
                    return false;
                }
            }

            CacheEntry<T> entry = new CacheEntry<>(key, bitmap, weakValues);
            entries.add(entry);
            SizeStats.applyDelta(stats, 1, entry.byteCount);
            // elapsedRealtime does not follow wall-clock changes, and lastTrimMillis starts at 0.
            // For example, with the last sweep at 5000, a put at 5800 skips the sweep and a put at
            // 6001 runs it.
            long now = SystemClock.elapsedRealtime();
            // Drop recycled or collected entries at most once per second
            if (now - lastTrimMillis > 1000L) {
                lastTrimMillis = now;
                Iterator<CacheEntry<T>> iter = entries.iterator();
                while (iter.hasNext()) {
                    CacheEntry<T> candidate = iter.next();
                    Bitmap bmp = candidate.getBitmap();
                    if (bmp == null || bmp.isRecycled()) {
                        SizeStats.applyDelta(stats, -1, -candidate.byteCount);
                        iter.remove();
                    }
                }
            }
        }
        return true;
    }

    /**
     * Totals change only through applyDelta under each instance's own monitor, and volatile lets
     * readers see them without that lock. Adding a 4096-byte entry applies (1, 4096); removing it
     * applies (-1, -4096).
     */
    public static final class SizeStats {
        public volatile int count;
        public volatile int byteTotal;

        public static void applyDelta(SizeStats s, final int countDelta, final int byteDelta) {
            synchronized (s) {
                s.count += countDelta;
                s.byteTotal += byteDelta;
            }
        }
    }

}
