package app.crypto2;

import kotlin.jvm.functions.Function2;

/** Shows a map entry as its key, for MapViewBase's key set. */
public final class KeyExtractor implements Function2<Object, Object, Object> {
    public static final KeyExtractor INSTANCE = new KeyExtractor();

    @Override
    public Object invoke(Object key, Object value) {
        return key;
    }
}
