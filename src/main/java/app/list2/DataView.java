/*
 * Empty generic interface, typed by a result and an item, with no methods.
 */
package app.list2;

public interface DataView<T, K> {
}
