package utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A cache that holds entries up to a total size and drops the least recently used ones past it.
 * An entry's size is 1 unless a subclass measures it.
 */
public class SizedLruCache<K, V> {
    public final LinkedHashMap<K, V> entries = new LinkedHashMap<>(100, 0.75f, true);
    public long maxSize;
    public long currentSize;

    public SizedLruCache(long maxSize) {
        this.maxSize = maxSize;
    }

    public int getSize(V item) {
        return 1;
    }

    public synchronized V get(K key) {
        return entries.get(key);
    }

    public synchronized V put(K key, V item) {
        int size = getSize(item);
        if (size >= maxSize) {
            return item;
        }
        V old = entries.put(key, item);
        currentSize += size;
        if (old != null) {
            currentSize -= getSize(old);
        }
        trimToSize(maxSize);
        return old;
    }

    public synchronized V remove(K key) {
        V item = entries.remove(key);
        if (item != null) {
            currentSize -= getSize(item);
        }
        return item;
    }

    public synchronized void trimToSize(long size) {
        while (currentSize > size && !entries.isEmpty()) {
            Map.Entry<K, V> eldest = entries.entrySet().iterator().next();
            entries.remove(eldest.getKey());
            currentSize -= getSize(eldest.getValue());
        }
    }
}
