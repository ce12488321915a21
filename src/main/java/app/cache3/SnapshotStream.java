/*
 * Wraps an okio Source so that closing it also releases one reader's hold on a cache entry. When
 * the last reader closes and the entry is flagged evictable, the entry is removed from its index
 * while holding the index's lock.
 */
package app.cache3;

import java.io.IOException;

import okio.ForwardingSource;
import okio.Source;

public final class SnapshotStream extends ForwardingSource {
    public boolean closed;
    public final Source source;
    public final AppConfig index;
    public final AppConfig.ClickCallback entry;

    public SnapshotStream(Source source, AppConfig index, AppConfig.ClickCallback entry) {
        super(source);
        this.source = source;
        this.index = index;
        this.entry = entry;
    }

    @Override
    public void close() throws IOException {
        super.close();
        // The closed flag makes close idempotent, so refCount drops only once per stream even if
        // close is called repeatedly.
        if (!this.closed) {
            this.closed = true;
            AppConfig index = this.index;
            AppConfig.ClickCallback entry = this.entry;
            // Locking the index makes the decrement and the removal atomic with respect to other
            // code that synchronizes on the same object.
            synchronized (index) {
                // release this reader; drop the entry once nobody reads it and it is marked for removal
                if (--entry.refCount == 0 && entry.evictable) {
                    index.removeEntry(entry);
                }
            }
        }
    }
}
