/*
 * Abstract base for mutable maps whose entry and key sets are views. Each call to entrySet or
 * keySet casts this to MapViewBase and returns a new MapViewSet, built with an extractor that
 * yields entries or keys. A subclass must therefore also be a MapViewBase, or both calls throw
 * ClassCastException. size() returns getSize().
 */
package app.collections;

import java.util.AbstractMap;
import java.util.Map;
import java.util.Set;

import app.crypto2.EntryExtractor;
import app.crypto2.KeyExtractor;
import app.crypto2.MapViewBase;
import app.logging.MutableCollectionLike;

/**
 * Base class to simplify implementing a mutable map; entry and key views are provided by
 * [MapViewBase].
 */
public abstract class MutableMapBase<K, V> extends AbstractMap<K, V> implements MutableCollectionLike {

    @Override
    public final Set<Map.Entry<K, V>> entrySet() {
        MapViewBase<K, V> map = (MapViewBase<K, V>) this;
        return map.new MapViewSet<>(EntryExtractor.INSTANCE);
    }

    @Override
    public final Set<K> keySet() {
        MapViewBase<K, V> map = (MapViewBase<K, V>) this;
        return map.new MapViewSet<>(KeyExtractor.INSTANCE);
    }

    @Override
    public final int size() {
        return getSize();
    }

    public abstract int getSize();
}
