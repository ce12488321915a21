package app.support2;

import app.config9.AccountManager2;

/** Writes flags to the account store, where AccountManager2 reads them. */
public final class PrefStore {

    private PrefStore() {
    }

    public static void putBoolean(String key, boolean value) {
        AccountManager2.getInstance().store.mmkv.encode(key, value);
    }
}
