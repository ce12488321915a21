package app.cache;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/** A cache of at most maxSize entries that drops the least recently used one first (the digests of keys). */
public class DigestCache<K, V> {
    public final int maxSize;
    public final LinkedHashMap<K, V> pendingWrites = new LinkedHashMap<>(100, 0.75f, true);

    public DigestCache(int maxSize) {
        this.maxSize = maxSize;
    }

    public synchronized V put(K key, V value) {
        V old = pendingWrites.put(key, value);
        trimToSize(maxSize);
        return old;
    }

    private void trimToSize(int size) {
        Iterator<Map.Entry<K, V>> iterator = pendingWrites.entrySet().iterator();
        while (pendingWrites.size() > size && iterator.hasNext()) {
            iterator.next();
            iterator.remove();
        }
    }
}
