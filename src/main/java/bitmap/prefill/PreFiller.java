/*
 * Holds the memory cache and bitmap pool that a PreFillRunner works on, a handler bound to the
 * main looper, and a slot for the runner in progress.
 */
package bitmap.prefill;

import android.os.Handler;
import android.os.Looper;

import cache.ResourceCache;

import com.bumptech.glide.load.DecodeFormat;

import pool.BitmapPool2;

public final class PreFiller {
    /**
     * Null until a runner is assigned.
     */
    public PreFillRunner current;
    public final ResourceCache memory;
    public final BitmapPool2 bitmapPool;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public PreFiller(ResourceCache memoryCache, BitmapPool2 bitmapPool, DecodeFormat defaultFormat) {
        this.memory = memoryCache;
        this.bitmapPool = bitmapPool;
    }

}
