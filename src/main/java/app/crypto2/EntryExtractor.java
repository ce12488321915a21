package app.crypto2;

import java.util.AbstractMap;
import java.util.Map;

import kotlin.jvm.functions.Function2;

/** Shows a map entry's key and value as a Map.Entry, for MapViewBase's entry set. */
public final class EntryExtractor implements Function2<Object, Object, Map.Entry<Object, Object>> {
    public static final EntryExtractor INSTANCE = new EntryExtractor();

    @Override
    public Map.Entry<Object, Object> invoke(Object key, Object value) {
        return new AbstractMap.SimpleImmutableEntry<>(key, value);
    }
}
