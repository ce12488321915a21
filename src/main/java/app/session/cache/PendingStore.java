/*
 * Keeps the results of asynchronous calls in a map keyed by a string id, guarded by the store's
 * own monitor. The callbacks call putResult, which creates or updates the entry. If a listener is
 * attached to the entry, putResult removes it and passes it straight to that listener; otherwise
 * takeResult collects it later. An entry counts as a success only when its type is 1. isExpired
 * reports whether more than a minute has passed since the store was built.
 */
package app.session.cache;

import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

public class PendingStore {

    /**
     * These constants are decoded once, when the class loads, through the shared codec.
     */
    public static final String LOG_TAG = CryptoTables.codec.decode(new byte[]{}, new byte[]{96, 113});

    public static final String KEY_PREFIX = CryptoTables.codec.decode(new byte[]{-11}, new byte[]{-58, 31});

    public static final String SEPARATOR = CryptoTables.codec.decode(new byte[]{32}, new byte[]{});

    public static final String KEY_STATUS = CryptoTables.codec.decode(new byte[]{11}, new byte[]{60, 72});

    public static final String KEY_DATA = CryptoTables.codec.decode(new byte[]{18}, new byte[]{});

    public static final String KEY_SUFFIX = CryptoTables.codec.decode(new byte[]{}, new byte[]{-58, -3});
    public HashMap<String, CacheEntry> entries = new HashMap<>();
    public long createdAt = System.currentTimeMillis();

    public static void putResult(PendingStore store, int type, Object data, String id) {
        String tag = LOG_TAG;
        StringBuilder builder = new StringBuilder();
        byte[] label = {};
        byte[] labelKey = {-110, -28};
        int labelIndex = 0;
        int labelKeyIndex = 0;
        // XOR-decode the masked text in place, cycling through the key
        while (labelIndex < 23) {
            if (labelKeyIndex >= 2) {
                labelKeyIndex = 0;
            }
            label[labelIndex] ^= labelKey[labelKeyIndex];
            labelIndex++;
            labelKeyIndex++;
        }
        StringBuilder message = builder.append(new String(label, StandardCharsets.UTF_8)).append(type);
        byte[] suffix = {};
        byte[] suffixKey = {107, 74};
        int suffixIndex = 0;
        int suffixKeyIndex = 0;
        while (suffixIndex < 8) {
            if (suffixKeyIndex >= 2) {
                suffixKeyIndex = 0;
            }
            suffix[suffixIndex] ^= suffixKey[suffixKeyIndex];
            suffixIndex++;
            suffixKeyIndex++;
        }
        androidx.browser.trusted.e_2.b(message, new String(suffix, StandardCharsets.UTF_8), id, tag);
        // This is the same monitor takeResult uses, so a reader never sees an entry that is only
        // half updated.
        synchronized (store) {
            CacheEntry entry = store.entries.get(id);
            if (entry == null) {
                // A new entry has no listener, so the first result for an id stays in the map
                // until it is taken.
                entry = new CacheEntry();
            }
            entry.type = type;
            entry.data = data;
            // Type 1 becomes status 2 (success). Any other type, such as 5 from a JSON-only
            // callback, becomes 0.
            entry.status = type != 1 ? 0 : 2;
            store.entries.put(id, entry);
            EntryListener listener = entry.listener;
            if (listener != null) {
                // The entry is removed and delivered while the lock is held, so it is handed out
                // only once. A takeResult call on another thread waits until the listener returns.
                listener.onEntryChanged(store.entries.remove(id));
            }
        }
    }

    public boolean isExpired() {
        // The comparison is strictly greater: exactly 60000 ms after creation this is false, and
        // at 60001 ms it is true.
        return System.currentTimeMillis() - createdAt > 60000L;
    }

    public CacheEntry takeResult(String id) {
        synchronized(this) {
            CacheEntry entry = entries.get(id);
            if (entry != null) {
                // A successful entry is removed, so it is returned only once. A pending entry is
                // returned but stays in the map. Any other status returns null and leaves the
                // entry in place for a later putResult to overwrite.
                if (entry.isSuccess()) {
                    entry = entries.remove(id);
                } else if (!entry.isPending()) {
                    entry = null;
                }
            }
            return entry;
        }
    }

    public static class CountryEvent {
        public String countryCode;

        public CountryEvent(String code) {
            this.countryCode = code;
        }
    }
}
