package prefs;

import app.config9.AccountManager2;

/** Writes values to the account store, where AccountManager2 reads them. */
public final class Prefs {

    private Prefs() {
    }

    public static void putInt(String key, int value) {
        AccountManager2.getInstance().putInt(key, value);
    }
}
