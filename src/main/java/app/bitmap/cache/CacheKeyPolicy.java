/*
 * Decides which keys may be cached and when two keys match.
 */
package app.bitmap.cache;

public interface CacheKeyPolicy<T> {

    boolean matches(T key);

    boolean compare(T key, T candidate);
}
