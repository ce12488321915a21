/*
 * Wraps a KvStore opened under a name built from the package name, exposing reads and writes of
 * string and long preferences through one lazily created instance. Static initialization fills the
 * key-name constants, some from CryptoTables.decodeViaE and the rest from literals, before any
 * instance exists. Reads go through the store's mmkv field and writes through an Editor from
 * edit() committed with apply, and every accessor ignores null or empty keys.
 */
package app.stats;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.media2.MediaUtils;
import app.util.CryptoTables;
import kvstore.KvStore;

public class PrefsStore {

    public static PrefsStore instance;
    public static Object lock;
    public KvStore mmkvStore = null;

    static {
        defaultKey = CryptoTables.decodeViaE(new byte[]{}, new byte[]{});
        keyC = CryptoTables.decodeViaE(new byte[]{}, new byte[]{});
        String decoded = CryptoTables.decodeViaE(new byte[]{}, new byte[]{});
        decoded = CryptoTables.decodeViaE(new byte[]{}, new byte[]{});
        decoded = CryptoTables.decodeViaE(new byte[]{}, new byte[]{});
        decoded = CryptoTables.decodeViaE(new byte[]{}, new byte[]{});
        decoded = CryptoTables.decodeViaE(new byte[]{}, new byte[]{});
        decoded = CryptoTables.decodeViaE(new byte[]{}, new byte[]{});
        keyD = CryptoTables.decodeViaE(new byte[]{}, new byte[]{});
        decoded = CryptoTables.decodeViaE(new byte[]{}, new byte[]{});
        keyE = CryptoTables.decodeViaE(new byte[]{}, new byte[]{});
        keyF = CryptoTables.decodeViaE(new byte[]{}, new byte[]{});
        keyG = CryptoTables.decodeViaE(new byte[]{}, new byte[]{});
        timeKey = CryptoTables.decodeViaE(new byte[]{}, new byte[]{});
        keyI = CryptoTables.decodeViaE(new byte[]{}, new byte[]{});
        keyJ = CryptoTables.decodeViaE(new byte[]{}, new byte[]{});
        keyK = CryptoTables.decodeViaE(new byte[]{}, new byte[]{});
        keyL = CryptoTables.decodeViaE(new byte[]{}, new byte[]{});
        decoded = CryptoTables.decodeViaE(new byte[]{}, new byte[]{});
        decoded = CryptoTables.decodeViaE(new byte[]{}, new byte[]{});
        decoded = CryptoTables.decodeViaE(new byte[]{}, new byte[]{});
        decoded = CryptoTables.decodeViaE(new byte[]{}, new byte[]{});
        decoded = CryptoTables.decodeViaE(new byte[]{}, new byte[]{});
        decoded = CryptoTables.decodeViaE(new byte[]{}, new byte[]{});
        decoded = CryptoTables.decodeViaE(new byte[]{}, new byte[]{});
        decoded = CryptoTables.decodeViaE(new byte[]{}, new byte[]{});
        // These twelve key names are plain literals, unlike the names above that come from
        // CryptoTables.decodeViaE.
        KEY_DEVICE_ID = "key_device_id";
        KEY_INSTALL_TIME = "key_install_time";
        KEY_START_TIME = "key_start_time";
        KEY_REPORT_ID = "key_report_id";
        KEY_REPORT_TOKEN = "key_report_token";
        KEY_REPORT_CHANNEL = "key_report_channel";
        KEY_REPORT_EXTRA = "key_report_extra";
        accountIdKey = "account_id_key";
        loginStateKey = "login_state_key";
        userIdKey = "user_id_key";
        userNameKey = "user_name_key";
        userIconKey = "user_icon_key";
        instance = null;
        // getInstance synchronizes on this object, so it must be set before any caller reaches
        // getInstance; assigning it in the static block guarantees that.
        lock = new Object();
    }

    /**
     * An empty or null key returns defaultValue without touching the store; otherwise the store's
     * own default handling applies.
     */
    public long getLong(String key, long defaultValue) {
        if (TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        return this.mmkvStore.mmkv.getLong(key, defaultValue);
    }

    public static final String defaultKey;
    public static final String keyC;
    public static final String keyD;
    public static final String keyE;
    public static final String keyF;
    public static final String keyG;
    public static final String timeKey;
    public static final String keyI;
    public static final String keyJ;
    public static final String keyK;
    public static final String keyL;
    public static final String KEY_DEVICE_ID;
    public static final String KEY_INSTALL_TIME;
    public static final String KEY_START_TIME;
    public static final String KEY_REPORT_ID;
    public static final String KEY_REPORT_TOKEN;
    public static final String KEY_REPORT_CHANNEL;
    public static final String KEY_REPORT_EXTRA;
    public static final String accountIdKey;
    public static final String loginStateKey;
    public static final String userIdKey;
    public static final String userNameKey;
    public static final String userIconKey;

    /**
     * The store name is the package name from MediaUtils followed by a fixed suffix built from the
     * byte arrays, so every instance within one package opens the same store.
     */
    public PrefsStore(Context context) {
        StringBuilder builder = new StringBuilder().append(MediaUtils.getPackageName2());
        byte[] data = {};
        byte[] key = {-122, -104};
        int i = 0;
        int j = 0;
        while (i < 15) {
            if (j >= 2) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        this.mmkvStore = KvStore.openWithMode(context, builder.append(new String(data, charset)).toString());
    }

    /**
     * Creation is guarded by lock so at most one instance is built; a null ctx before creation
     * leaves instance null and returns null, and later contexts are ignored.
     */
    public static PrefsStore getInstance(Context ctx) {
        synchronized (lock) {
            if (instance == null && ctx != null) {
                instance = new PrefsStore(ctx);
            }
        }
        return instance;
    }

    /**
     * Uses an empty-string default, so a missing device ID reads as "" rather than null.
     */
    public String getDeviceId() {
        return this.getString(KEY_DEVICE_ID, "");
    }

    public String getDefaultString() {
        return this.getString(defaultKey, "");
    }

    /**
     * Returns null, not defaultValue, when key is null or empty; callers relying on the default
     * must pass a non-empty key.
     */
    public String getString(String key, String defaultValue) {
        String result = null;
        if (!TextUtils.isEmpty(key)) {
            result = this.mmkvStore.mmkv.getString(key, defaultValue);
        }
        return result;
    }

    /**
     * Stores the value under timeKey; datanode is unboxed first, so a null argument throws
     * NullPointerException before anything is written.
     */
    public void saveTimestamp(Long datanode) {
        String key = timeKey;
        long value = datanode.longValue();
        if (!TextUtils.isEmpty(key)) {
            SharedPreferences.Editor editor = this.mmkvStore.edit();
            editor.putLong(key, value);
            editor.apply();
        }
    }

    /**
     * Writes are skipped silently for an empty key or a null value, so putString cannot clear an
     * entry by passing null.
     */
    public void putString(String key, String value) {
        if (!TextUtils.isEmpty(key) && value != null) {
            SharedPreferences.Editor editor = this.mmkvStore.edit();
            editor.putString(key, value);
            editor.apply();
        }
    }
}
