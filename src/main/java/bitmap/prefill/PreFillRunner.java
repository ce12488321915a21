/*
 * Drains a PreFillQueue in short bursts on the main thread, taking one bitmap slot per step and
 * visiting sizes in round-robin order. Each step creates a bitmap and stores it in the memory
 * cache when the cache has room for its bytes, otherwise in the bitmap pool. If a burst ends with
 * work left and the runner is not cancelled, it reposts itself on the main-looper handler. Each
 * repost waits four times longer than the one before, up to one second.
 */
package bitmap.prefill;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import app.transform.Key;

import cache.LruMemoryCache;
import cache.ResourceCache;

import pool.BitmapPool2;

import app.image.BitmapResource;

import utils.BitmapSizeUtils;
import utils.SizedLruCache;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * A {@link Runnable} that pre-populates bitmap pool and runs on the main thread, but returns
 * frequently to avoid blocking the main thread for too long.
 */
public final class PreFillRunner implements Runnable {
    public static final Placeholder PLACEHOLDER = new Placeholder();
    /**
     * Math.min of two equal values, so the first repost waits 40 ms.
     */
    private static final long INITIAL_BACK_OFF_MS = Math.min(40L,
            40L);
    public static final long ONE_SECOND_MS = TimeUnit.SECONDS.toMillis(1);
    public final BitmapPool2 pool;
    public final PreFillQueue queue;
    public final ResourceCache memory;
    public final Placeholder clock;
    public final Handler handler;
    /**
     * Sizes that have already overflowed the cache once; the extra pool get-and-put runs only the
     * first time a size is added here.
     */
    public final Set<PreFillSize> seenSizes = new HashSet<>();
    public long nextRunDelayMs = INITIAL_BACK_OFF_MS;
    public boolean cancelled;

    public PreFillRunner(BitmapPool2 pool, ResourceCache memory, PreFillQueue allocationOrder) {
        this.pool = pool;
        this.memory = memory;
        this.queue = allocationOrder;
        this.clock = PLACEHOLDER;
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void run() {
        long start = SystemClock.currentThreadTimeMillis();
        // Stop after 32 ms of thread time so the main thread is not blocked for too long.
        while (queue.totalBitmaps != 0 && SystemClock.currentThreadTimeMillis() - start < 32L) {
            PreFillSize current = queue.keyList.get(queue.index);
            Integer countForBucket = queue.bitmapsPerSize.get(current);
            // A count of 1 means this was the size's last slot, so the size leaves both the count
            // map and the key list.
            if (countForBucket == 1) {
                queue.bitmapsPerSize.remove(current);
                queue.keyList.remove(queue.index);
            } else {
                queue.bitmapsPerSize.put(current, countForBucket - 1);
            }
            queue.totalBitmaps--;
            // The cursor wraps with modulo to give round-robin order, and an empty list resets it
            // to 0; with three sizes and index 2, the next index is 0.
            queue.index = queue.keyList.isEmpty() ? 0 : (queue.index + 1) % queue.keyList.size();

            Bitmap bitmapToFill = Bitmap.createBitmap(0, 0, null);
            // Both casts assume the ResourceCache passed to the constructor is a SizedLruCache and
            // also an LruMemoryCache.
            SizedLruCache lruCache = (SizedLruCache) memory;
            // Free space is maxSize minus currentSize, and the bitmap is cached, wrapped as a
            // pooled resource, only if its byte size fits.
            if (lruCache.maxSize - lruCache.currentSize >= BitmapSizeUtils.getByteSize(bitmapToFill)) {
                ((LruMemoryCache) memory).put(new CacheKeyStub(), BitmapResource.obtain(bitmapToFill, pool));
            } else {
                boolean firstTry = seenSizes.add(current);
                if (firstTry) {
                    Bitmap fallback = pool.get(0, 0, null);

                    if (fallback != null) {
                        pool.put(fallback);
                    }
                }

                pool.put(bitmapToFill);
            }
            if (Log.isLoggable("PreFillRunner", Log.DEBUG)) {
                BitmapSizeUtils.getByteSize(bitmapToFill);
            }
        }

        // The cancelled flag is read only here, so a burst in progress always runs to its time
        // limit or an empty queue first.
        if (!cancelled && queue.totalBitmaps != 0) {
            long delay = nextRunDelayMs;
            // Successive waits are 40, 160 and 640 ms, then stay at 1000 ms.
            nextRunDelayMs = Math.min(4 * nextRunDelayMs, ONE_SECOND_MS);
            handler.postDelayed(this, delay);
        }
    }

    public static class Placeholder {
    }

    public static class CacheKeyStub implements Key {
        @Override
        public void updateDigest(MessageDigest messageDigest) throws UnsupportedEncodingException {
        }
    }
}
