package app.remote;

import android.content.Context;
import android.content.SharedPreferences;

import kvstore.KvStore;
import storage.PrefsReader;

/** The app's default key-value store, with a reader and an editor over it. */
public class PrefsStore {
    public final KvStore store;
    public final PrefsReader reader;
    public final SharedPreferences.Editor editor;

    public PrefsStore(Context context) {
        this.store = KvStore.openDefaultWithContext(context);
        this.reader = new PrefsReader(store);
        this.editor = store.edit();
    }
}
