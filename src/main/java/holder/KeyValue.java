/*
 * Pairs a fixed string key with a value that stays reassignable.
 */
package holder;

/**
 * key-value存储类
 */

public class KeyValue<T> {
    public T value;
    public final String key;

    public KeyValue(String key, T value) {
        this.key = key;
        this.value = value;
    }

}
