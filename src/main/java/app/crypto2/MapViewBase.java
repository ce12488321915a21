package app.crypto2;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import app.collections.MutableMapBase;
import app.collections.MutableSetBase;

import kotlin.jvm.functions.Function2;

/**
 * A thread-safe map whose entry and key sets are live views: each view reads the map's entries
 * through an extractor that turns a key and its value into the element it shows. With weakKeys
 * the keys are held weakly, so an entry whose key is no longer used elsewhere drops out.
 */
public class MapViewBase<K, V> extends MutableMapBase<K, V> {
    public final boolean weakKeys;
    public final Map<K, V> core;

    public MapViewBase(boolean weakKeys) {
        this.weakKeys = weakKeys;
        this.core = weakKeys ? java.util.Collections.synchronizedMap(new WeakHashMap<K, V>())
                : new ConcurrentHashMap<K, V>();
    }

    @Override
    public int getSize() {
        return core.size();
    }

    @Override
    public V get(Object key) {
        return key == null ? null : core.get(key);
    }

    @Override
    public V put(K key, V value) {
        return core.put(key, value);
    }

    @Override
    public V remove(Object key) {
        return key == null ? null : core.remove(key);
    }

    @Override
    public void clear() {
        core.clear();
    }

    /** A view of the map's entries, each shown as what the extractor makes of its key and value. */
    public class MapViewSet<E> extends MutableSetBase<E> {
        public final Function2<Object, Object, E> extractor;

        @SuppressWarnings({"unchecked", "rawtypes"})
        public MapViewSet(Function2 extractor) {
            this.extractor = (Function2<Object, Object, E>) extractor;
        }

        @Override
        public boolean add(E element) {
            throw new UnsupportedOperationException("add is not supported by a map view");
        }

        @Override
        public int getSize() {
            return core.size();
        }

        @Override
        public Iterator<E> iterator() {
            final Iterator<Map.Entry<K, V>> entries;
            synchronized (core) {
                entries = new java.util.ArrayList<>(core.entrySet()).iterator();
            }
            return new Iterator<E>() {
                private Map.Entry<K, V> current;

                @Override
                public boolean hasNext() {
                    return entries.hasNext();
                }

                @Override
                public E next() {
                    current = entries.next();
                    return extractor.invoke(current.getKey(), current.getValue());
                }

                @Override
                public void remove() {
                    if (current == null) {
                        throw new IllegalStateException();
                    }
                    core.remove(current.getKey());
                    current = null;
                }
            };
        }
    }
}
