/*
 * Pairs a string key with any value as a Map.Entry. setValue always throws
 * UnsupportedOperationException, so callers can read an entry but never change it.
 */
package json;

import android.annotation.SuppressLint;

import java.util.Map;

public final class JsonEntry implements Map.Entry {
    public final String key;
    public final Object value;

    public JsonEntry(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    @SuppressLint("FieldGetter")
    @Override
    public Object getKey() {
        return key;
    }

    @Override
    public Object getValue() {
        return value;
    }

    @Override
    public Object setValue(Object value) {
        throw new UnsupportedOperationException("JSONObjectEntry is immutable");
    }

}
