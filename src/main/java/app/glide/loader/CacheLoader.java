/*
 * Model loader that passes URL models through a shared LRU cache before handing them to a URL
 * fetcher, so equal models resolve to one cached instance.
 */
package app.glide.loader;

import android.content.Context;

import media.fetch.DataFetcher;
import media.fetch.UrlFetcher;
import media.uri.LoaderRegistry;
import media.uri.ModelCache;
import media.uri.ModelLoader;
import media.uri.ModelLoaderFactory;
import media.uri.UrlModel;

import java.io.InputStream;
import java.util.ArrayDeque;

public class CacheLoader implements ModelLoader<UrlModel, InputStream> {

  public final ModelCache<UrlModel, UrlModel> cache;

  public CacheLoader(ModelCache<UrlModel, UrlModel> cache) {
    this.cache = cache;
  }

  @Override
  public DataFetcher<InputStream> buildLoadData(UrlModel model, int width, int height) {
    UrlModel result = model;
    // With a null cache the model passes straight through unchanged.
    if (cache != null) {
      // Look the model up in the backing map, then return the key to the pool
      ModelCache.ModelKey key = ModelCache.ModelKey.get(model, 0, 0);
      Object cached = cache.lruCache.map.get(key);
      ((ArrayDeque) ModelCache.ModelKey.KEY_QUEUE).offer(key);
      result = (UrlModel) cached;
      // On a miss the model itself is stored under a fresh key and used, so a null lookup result
      // never reaches the fetcher.
      if (result == null) {
        cache.lruCache.put(ModelCache.ModelKey.get(model, 0, 0), model);
        result = model;
      }
    }
    return new UrlFetcher(result);
  }

  public static class CacheLoaderFactory implements
          ModelLoaderFactory<UrlModel, InputStream> {
    /**
     * Each factory creates one cache of size 500, and every loader it builds shares that cache.
     */
    public final ModelCache<UrlModel, UrlModel> cache = new ModelCache<>(500);
    @Override
    public ModelLoader<UrlModel, InputStream> build(Context context,
                                                    LoaderRegistry registry) {
      return new CacheLoader(cache);
    }
    @Override
    public void teardown() {}
  }

}
