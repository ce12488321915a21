/*
 * Holds one shared thread-safe map from strings to Keys, with no behaviour of its own.
 */
package cache.key;

import app.transform.Key;

import java.util.concurrent.ConcurrentHashMap;

public final class SignatureCache {
    public static final ConcurrentHashMap<String, Key> cache = new ConcurrentHashMap<>();
}
