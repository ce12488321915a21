/*
 * Wraps one MMKV instance behind typed getters that hand back the caller's default when a key is
 * absent, plus a SharedPreferences-style editor for writes. Static factories choose which MMKV
 * instance to wrap: one opened by name, one opened by name with mode 2, or the default one.
 */
package kvstore;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.mmkv.MMKV;

import java.nio.charset.StandardCharsets;

public class KvStore {
    public static final String tag = KvStore.class.getSimpleName();
    public static final String name;

    static {
        // Runs once at class load: each byte is XORed with the key byte at keyIndex, which wraps
        // back to 0 after the last key byte, and the result is read as UTF-8 into name.
        byte[] encoded = {58, 41, 37, 60, 9, 33, 59, 56, 57, 58, 34, 23, 34, 33, 59, 45};
        byte[] key = {86, 72};
        int length = encoded.length;
        int keyLength = key.length;
        int i = 0;
        int keyIndex = 0;
        while (i < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            encoded[i] = (byte) (encoded[i] ^ key[keyIndex]);
            i++;
            keyIndex++;
        }
        name = new String(encoded, StandardCharsets.UTF_8);
    }

    /**
     * Public and mutable: every getter and edit() read it at call time, so reassigning it
     * redirects all later reads and writes.
     */
    public MMKV mmkv;

    public KvStore(MMKV mmkv) {
        this.mmkv = mmkv;
    }

    public static KvStore openNamed(Context context, String name) {
        MMKV mmkv = MMKV.mmkvWithID(name);
        return new KvStore(mmkv);
    }

    public static KvStore openDefaultWithContext(Context context) {
        MMKV mmkv = MMKV.defaultMMKV();
        return new KvStore(mmkv);
    }

    public static KvStore openDefault() {
        MMKV mmkv = MMKV.defaultMMKV();
        return new KvStore(mmkv);
    }

    public static KvStore openWithMode(Context context, String name) {
        MMKV mmkv = MMKV.mmkvWithID(name, 2);
        return new KvStore(mmkv);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return this.mmkv.decodeBool(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return this.mmkv.decodeInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return this.mmkv.decodeLong(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return this.mmkv.decodeString(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        this.mmkv.putBoolean(key, value);
    }

    public SharedPreferences.Editor edit() {
        return this.mmkv.edit();
    }
}
