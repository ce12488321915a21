package store;

/** Told about changes of a key-value store. */
public interface StoreListener {
}
