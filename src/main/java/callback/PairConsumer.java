/*
 * Functional interface for an action that takes two arguments and returns nothing.
 */
package callback;

@FunctionalInterface
public interface PairConsumer<K,V> {
    void accept(K k, V v);
}
