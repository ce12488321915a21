/*
 * A cache-entry listener that starts an asynchronous page load through the requester when an entry
 * arrives. The key string is built inside the listener, not passed in. The captured int flag fills
 * the position where MessageCallback passes a fixed 1.
 */
package app.ui.listeners2;

import android.os.Handler;

import app.home.tab.ResultCallback;
import app.home2.HomePageRequester;
import app.session.cache.CacheEntry;
import app.session.cache.EntryListener;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

public final class MessageCallbackFlagged implements EntryListener {
    public final HomePageRequester dataMgr;
    public final Handler handler;
    public final boolean enabled;
    public final int flag;
    public final int type;
    public final ResultCallback callback;

    public MessageCallbackFlagged(HomePageRequester dataMgr,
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

        // Throws before the entry check if no requester was supplied, so the null-entry return
        // cannot hide a missing dataMgr.
        Objects.requireNonNull(dataMgr);
        if (entry == null) {
            return;
        }
        // A new array is created on every call, so the in-place XOR below never runs twice on the
        // same bytes. The same key string results on each call.
        byte[] encoded = {11, 50};
        byte[] encodedKey = {60, 11};
        // The bound of 2 matches both array lengths, so k never reaches 2 and the wrap inside the
        // loop does not fire.
        for (int i = 0, k = 0; i < 2; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            encoded[i] ^= encodedKey[k];
        }
        String key = new String(encoded, StandardCharsets.UTF_8);
        // The decoded key takes the second argument. The captured int flag goes sixth and true
        // seventh, followed by the captured type.
        dataMgr.loadPageAsync(handler, key, enabled, entry.type, entry.data, flag, true, type, callback);
    }
}
