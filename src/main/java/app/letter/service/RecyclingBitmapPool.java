/*
 * Bitmap pool that keeps its parent's bucket-based behaviour but overrides free with an empty
 * body, so bitmaps passed to free are not recycled by this pool.
 */
package app.letter.service;

import android.graphics.Bitmap;

import com.facebook.common.memory.MemoryTrimmableRegistry;
import com.facebook.imagepipeline.memory.BucketsBitmapPool;
import com.facebook.imagepipeline.memory.PoolParams;
import com.facebook.imagepipeline.memory.PoolStatsTracker;

public class RecyclingBitmapPool extends BucketsBitmapPool {

    public RecyclingBitmapPool(MemoryTrimmableRegistry memoryTrimmableRegistry, PoolParams poolParams, PoolStatsTracker poolStatsTracker, boolean ignoreHardCap) {
        super(memoryTrimmableRegistry, poolParams, poolStatsTracker, ignoreHardCap);
    }

    @Override
    public void free(Bitmap bitmap) {
    }
}
