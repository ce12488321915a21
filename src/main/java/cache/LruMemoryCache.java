package cache;

import app.resource.Resource;
import app.transform.Key;

import utils.SizedLruCache;

/**
 * A memory cache of resources bounded by their byte sizes; the least recently used go first.
 */
public class LruMemoryCache extends SizedLruCache<Key, Resource> implements ResourceCache {

    public LruMemoryCache(long maxSize) {
        super(maxSize);
    }

    @Override
    public int getSize(Resource item) {
        return item == null ? 1 : item.getSize();
    }
}
