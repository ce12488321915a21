/*
 * Receives an entry from PendingStore.putResult when its result arrives; the entry has already
 * been removed from the store.
 */
package app.session.cache;

public interface EntryListener {
    void onEntryChanged(CacheEntry entry);
}
