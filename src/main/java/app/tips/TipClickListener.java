package app.tips;

import app.dialog20.DialogFactory;
import kvstore.KvStore;

/** A tip dialog's button: marks the tip as seen by setting its flag bit under the store key. */
public final class TipClickListener implements DialogFactory.TipDialogCallback {
    public final KvStore store;
    public final String key;
    public final int flags;
    public final int flag;

    public TipClickListener(KvStore store, String key, int flags, int flag) {
        this.store = store;
        this.key = key;
        this.flags = flags;
        this.flag = flag;
    }

    @Override
    public void onResult(Object params) {
        store.edit().putInt(key, flags | flag).apply();
    }
}
