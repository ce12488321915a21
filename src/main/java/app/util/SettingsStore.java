/*
 * Wraps one named key-value store as a lazily created singleton and writes string and boolean
 * settings under keys held in static constants. String setters go through saveString, each to its
 * own key. getStoredValue reads back what setSeptenary wrote, or an empty string if nothing was
 * written. The constructor opens the store with the context given to the first getInstance call.
 */
package app.util;

import android.content.Context;

import app.core3.AppManager;
import kvstore.KvStore;

import com.beldetia.live.utils.CommonsSDK;

public class SettingsStore {
    /**
     * Opened once in the constructor; every read and write in this class goes through it.
     */
    public KvStore prefs;
    public static SettingsStore instance;

    static {
        CryptoTables.tableM.decode(new byte[]{}, new byte[]{});
    }

    /**
     * These constants are computed during class initialization in declaration order, before any
     * instance exists.
     */
    public static final String keyB = (CryptoTables.tableM.decode(new byte[]{}, new byte[]{}));
    public static final String keyC = (CryptoTables.tableM.decode(new byte[]{}, new byte[]{}));

    static {
        CryptoTables.tableM.decode(new byte[]{}, new byte[]{});
    }

    public static final String keyD = (CryptoTables.tableM.decode(new byte[]{}, new byte[]{}));
    public static final String keyE = (CryptoTables.tableM.decode(new byte[]{}, new byte[]{}));
    public static final String keyF = (CryptoTables.tableM.decode(new byte[]{}, new byte[]{}));
    public static final String keyG = (CryptoTables.tableM.decode(new byte[]{}, new byte[]{}));
    public static final String valueKey = (CryptoTables.tableM.decode(new byte[]{}, new byte[]{}));
    public static final String keyI = (CryptoTables.tableM.decode(new byte[]{}, new byte[]{}));
    public static final String keyJ = (CryptoTables.tableM.decode(new byte[]{}, new byte[]{}));
    public static final String keyK = (CryptoTables.tableM.decode(new byte[]{}, new byte[]{}));
    public static final String keyL = (CryptoTables.tableM.decode(new byte[]{}, new byte[]{}));

    // when the stats were last reported, and whether they have been reported once
    public static final String lastReportTimeKey = "last_report_time";
    public static final String firstReportKey = "first_report";

    /**
     * Reads an int with default 0 and discards it, then puts 1 under a second key through edit().
     */
    public SettingsStore(Context context) {
        prefs = KvStore.openNamed(context, CryptoTables.tableM.decode(new byte[]{}, new byte[]{}));
        String key = CryptoTables.tableM.decode(new byte[]{}, new byte[]{});
        prefs.mmkv.getInt(key, 0);
        String flagKey = CryptoTables.tableM.decode(new byte[]{}, new byte[]{});
        prefs.edit().putInt(flagKey, 1);
    }

    /**
     * Supplies the application context from AppManager. Only the context passed to the very first
     * call opens the store; later contexts are ignored.
     */
    public static SettingsStore getInstance() {
        return getInstance(AppManager.getAppContext());
    }

    /**
     * Synchronized on the class, so concurrent first calls build only one instance.
     */
    public static synchronized SettingsStore getInstance(Context context) {
        if (instance == null) {
            instance = new SettingsStore(context);
        }
        return instance;
    }

    /** The device id that requests carry: the Android id of this install. */
    public String getDeviceId() {
        return CommonsSDK.getDeviceId();
    }

    /**
     * Returns an empty string when nothing is stored under valueKey, the key that setSeptenary
     * writes.
     */
    public String getStoredValue() {
        return prefs.mmkv.getString(valueKey, "");
    }

    /**
     * Every named string setter calls this with its own key; for example, setPrimary uses keyK and
     * setSecondary uses keyJ.
     */
    public final void saveString(String key, String value) {
        prefs.edit().putString(key, value);
    }

    public void setPrimary(String val) {
        saveString(keyK, val);
    }

    public void setSecondary(String val) {
        saveString(keyJ, val);
    }

    public void setTertiary(String val) {
        saveString(keyD, val);
    }

    public void setQuaternary(String val) {
        saveString(keyL, val);
    }

    public void setQuinary(String val) {
        saveString(keyG, val);
    }

    public void setSenary(String val) {
        saveString(keyI, val);
    }

    public void setSeptenary(String val) {
        saveString(valueKey, val);
    }

    public void setOctonary(String val) {
        saveString(keyF, val);
    }

    public void setNonary(String val) {
        saveString(keyE, val);
    }

    /**
     * The only boolean setting. It is written directly on the store rather than through edit().
     */
    public void setSwitchState(boolean on) {
        prefs.putBoolean(keyB, on);
    }
}
