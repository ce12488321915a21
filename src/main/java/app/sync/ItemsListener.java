package app.sync;

/**
 * Hears the changes of a synced item list.
 */
public interface ItemsListener {
}
