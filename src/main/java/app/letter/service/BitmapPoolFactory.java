/*
 * Supplies the image pipeline with one bitmap pool, built lazily from the pool config. The first
 * getBitmapPool call creates a RecyclingBitmapPool from the config's trim registry, pool params
 * and stats tracker, and later calls return that same instance.
 */
package app.letter.service;

import com.facebook.imagepipeline.memory.BitmapPool;
import com.facebook.imagepipeline.memory.PoolConfig;
import com.facebook.imagepipeline.memory.PoolFactory;

public class BitmapPoolFactory extends PoolFactory {
    //用于缓存图片
    public BitmapPool pool;
    public final PoolConfig config;

    public BitmapPoolFactory(PoolConfig config) {
        super(config);
        this.config = config;
    }

    @Override
    public BitmapPool getBitmapPool() {
        if (pool == null) {
            // The final true is passed on by RecyclingBitmapPool to its parent as ignoreHardCap.
            pool = new RecyclingBitmapPool(
                   config.getMemoryTrimmableRegistry(), config.getBitmapPoolParams(), config.getBitmapPoolStatsTracker(), true);
        }
        return pool;
    }
}
