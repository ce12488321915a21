/*
 * A cache-entry listener that, when an entry arrives, asks the home page requester for an
 * asynchronous page load. The load uses the entry's type and data together with the handler, key,
 * flag, type and callback captured at construction.
 */
package app.ui.listeners2;

import android.os.Handler;

import app.home.tab.ResultCallback;
import app.home2.HomePageRequester;
import app.session.cache.CacheEntry;
import app.session.cache.EntryListener;

import java.util.Objects;

public final class MessageCallback implements EntryListener {
    public final HomePageRequester dataMgr;
    public final Handler handler;
    public final String key;
    public final boolean flag;
    public final int type;
    public final ResultCallback callback;

    public MessageCallback(HomePageRequester dataMgr,
                           Handler handler,
                           String key,
                           boolean flag,
                           int type,
                           ResultCallback callback) {
        this.dataMgr = dataMgr;
        this.handler = handler;
        this.key = key;
        this.flag = flag;
        this.type = type;
        this.callback = callback;
    }

    @Override
    public final void onEntryChanged(CacheEntry entry) {
        // The fields are copied into locals of the same names so the call below reads the values
        // captured at construction.
        HomePageRequester dataMgr = this.dataMgr;
        Handler handler = this.handler;
        String key = this.key;
        boolean flag = this.flag;
        int type = this.type;
        ResultCallback callback = this.callback;

        // The null check on dataMgr runs before the entry check, so a missing requester throws
        // even when the entry is null.
        Objects.requireNonNull(dataMgr);
        // A null entry starts no load, and this method never calls the callback.
        if (entry == null) {
            return;
        }
        // Fixed arguments 1 and true sit in the sixth and seventh positions. The captured type
        // comes eighth, after the entry's own type.
        dataMgr.loadPageAsync(handler, key, flag, entry.type, entry.data, 1, true, type, callback);
    }
}
