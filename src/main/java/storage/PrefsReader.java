package storage;

import kvstore.KvStore;

/** Read access to a key-value store. */
public class PrefsReader {
    public final KvStore store;

    public PrefsReader(KvStore store) {
        this.store = store;
    }
}
