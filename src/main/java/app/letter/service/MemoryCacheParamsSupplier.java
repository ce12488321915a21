/*
 * Supplies image pipeline memory cache parameters whose byte limit scales with the heap.
 * getCacheSize takes the runtime's max memory, falls back to the large memory class when that
 * reads as zero, and maps the result to a tiered size. get wraps that size with fixed entry and
 * eviction limits.
 */
package app.letter.service;

import android.app.ActivityManager;

import com.facebook.common.internal.Supplier;
import com.facebook.common.util.ByteConstants;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

import app.crypto.Strings;
import app.util.CryptoTables;

public class MemoryCacheParamsSupplier implements Supplier {

    public final ActivityManager activityManager;

    public MemoryCacheParamsSupplier(ActivityManager activityManager) {
        this.activityManager = activityManager;
    }

    public final int getCacheSize() {
        int maxMemory = Math.min((int) Runtime.getRuntime().maxMemory(), Integer.MAX_VALUE);

        Strings decoder = CryptoTables.decoder;
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});

        // In the fallback a large memory class of 256 becomes 256 MB of bytes before the tiers
        // apply.
        if (maxMemory == 0) {
            maxMemory = Math.min(activityManager.getLargeMemoryClass() * ByteConstants.MB, Integer.MAX_VALUE);
        }

        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        activityManager.getLargeMemoryClass();
        // 4 MB below 32 MB of heap, 6 MB below 64 MB, otherwise a fifth of the heap
        if (maxMemory < 32 * ByteConstants.MB) {
            return 4 * ByteConstants.MB;
        } else if (maxMemory < 64 * ByteConstants.MB) {
            return 6 * ByteConstants.MB;
        } else {
            // For example, a 256 MB heap gives 268435456 / 5 = 53687091 bytes, and a 24 MB heap
            // takes the 4 MB branch instead.
            return maxMemory / 5;
        }
    }

    @Override
    public Object get() {
        // In MemoryCacheParams order these are total cache bytes, at most 80 cached entries, a 10
        // MB eviction queue holding at most 60 entries, and no cap on a single entry's size.
        return new MemoryCacheParams(
                getCacheSize(),
                80,
                10 * ByteConstants.MB,
                60,
                Integer.MAX_VALUE);
    }
}
