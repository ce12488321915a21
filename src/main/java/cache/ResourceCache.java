package cache;

import app.resource.Resource;
import app.transform.Key;

/**
 * The memory cache of loaded resources that a pre-fill works on.
 */
public interface ResourceCache {

    Resource put(Key key, Resource resource);

    Resource remove(Key key);
}
