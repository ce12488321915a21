/*
 * Callbacks for start, stop, and each item added or removed.
 */
package app.listener6;

public interface ItemListener<T> {
    void onStart();
    void onStop();
    void onItemAdded(T item);
    void onItemRemoved(T item);
}
