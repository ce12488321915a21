/*
 * A cache-entry listener that, when an entry arrives, asks the requester to load its default page.
 * It passes no key string, only the captured handler, enabled state, flag, type and callback along
 * with the entry's type and data.
 */
package app.ui.listeners2;

import android.os.Handler;

import app.home.tab.ResultCallback;
import app.home2.HomePageRequester;
import app.session.cache.CacheEntry;
import app.session.cache.EntryListener;

import java.util.Objects;

public final class MessageCallbackNoKey implements EntryListener {
    public final HomePageRequester dataMgr;
    public final Handler handler;
    public final boolean enabled;
    public final int flag;
    public final int type;
    public final ResultCallback callback;

    public MessageCallbackNoKey(HomePageRequester dataMgr,
                                Handler handler,
                                boolean enabled,
                                int flag,
                                int type,
                                ResultCallback callback) {
        this.dataMgr = dataMgr;
        this.handler = handler;
        this.enabled = enabled;
        this.flag = flag;
        this.type = type;
        this.callback = callback;
    }

    @Override
    public final void onEntryChanged(CacheEntry entry) {
        HomePageRequester dataMgr = this.dataMgr;
        Handler handler = this.handler;
        boolean enabled = this.enabled;
        int flag = this.flag;
        int type = this.type;
        ResultCallback callback = this.callback;

        // The null check on dataMgr comes first, so a missing requester throws even if the entry
        // is null.
        Objects.requireNonNull(dataMgr);
        // A null entry triggers no load and no callback.
        if (entry == null) {
            return;
        }
        // Argument order differs from loadPageAsync because there is no key. The entry's type and
        // data follow enabled, then the flag, true and the captured type.
        dataMgr.loadDefaultPage(handler, enabled, entry.type, entry.data, flag, true, type, callback);
    }
}
