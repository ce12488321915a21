/*
 * Keeps SDK data in ConfigStore under keys built by encryptValue from a name plus a key derived
 * from SdkConfig.serverUrl and SdkConfig.partnerCode, so a value is found only while both fields
 * hold the same values as when it was written. A lazily created singleton exposes the public
 * methods. saveFromJson decrypts part of a server response and stores it Base64-encoded along with
 * a second field; loadConfig reads a stored Base64 value, decodes it and parses three JSON string
 * arrays into ConfigLists. Failures in either path are swallowed.
 */
package com.telriren.android.device.checks;

import app.text.TextBuilder;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.telriren.android.core.SdkConfig;
import com.telriren.android.core.storage.ConfigStore;
import com.telriren.android.device.crypto.AesCipher;
import com.telriren.android.device.crypto.KeyDeriver;
import com.telriren.android.cache.slots.ConfigLists;

import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SettingsStore {
    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully
     * constructed instance.
     */
    private static volatile SettingsStore instance;

    public static final String PREFS_NAME = decodeString("", 37),
            KEY_CONFIG = decodeString("", 7),
            KEY_PAYLOAD = decodeString("", 86),
            KEY_TIMESTAMP = decodeString("", 58),
            KEY_VERSION = decodeString("", 29),
            KEY_DATA = decodeString("", 59),
            KEY_TOKEN = decodeString("", 49);

    /**
     * Returns "" for malformed Base64 or any other failure, which loadConfig treats as nothing
     * stored.
     */
    private String base64Decode(String data) {
        try {
            byte[] decoded = Base64.decode(data, Base64.DEFAULT);
            return new String(decoded, decodeString("", 78));
        } catch (Throwable e) {
            return "";
        }
    }

    private SettingsStore() {}

    /**
     * The unlocked check skips synchronization once the instance exists; the check inside the lock
     * stops two threads from both constructing it.
     */
    public static SettingsStore getInstance() {
        if (instance == null) {
            synchronized (SettingsStore.class) {
                if (instance == null) {
                    instance = new SettingsStore();
                }
            }
        }
        return instance;
    }

    /**
     * Returns "" on failure; Base64.DEFAULT wraps long output with line breaks.
     */
    private String encodeBase64(String data) {
        try {
            byte[] encoded = Base64.encode(data.getBytes(decodeString("", 19)), Base64.DEFAULT);
            return new String(encoded, decodeString("", 36));
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * Builds a storage key: the value, a decoded separator, then a key derived from serverUrl, the
     * same separator and partnerCode.
     */
    @NonNull
    private String encryptValue(String value) {
        String key = KeyDeriver.deriveKey(SdkConfig.serverUrl + decodeString("", 29) + SdkConfig.partnerCode);
        return TextBuilder.appendAndBuild(TextBuilder.newBuilderWith(value), decodeString("", 29), key);
    }

    // Decodes an obfuscated string constant.
    private static String decodeString(String encoded, int key) {
        try {
            int length = encoded.length() / 2;
            char[] chars = encoded.toCharArray();
            byte[] bytes = new byte[length];
            for (int i = 0; i < length; i++) {
                int pos = i * 2;
                int high = "".indexOf(chars[pos]) << 4;
                bytes[i] = (byte) ("".indexOf(chars[pos + 1]) | high);
            }
            byte mask = (byte) (key ^ 0x6c);
            bytes[0] ^= 0x5e;
            byte previous = bytes[0];
            for (int i = 1; i < length; i++) {
                bytes[i] = (byte) (previous ^ bytes[i] ^ mask);
                previous = bytes[i];
            }
            return new String(bytes, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private String getStoredValue(Context context, String key, String defaultValue) {
        return ConfigStore.getValue(context, encryptValue(key), defaultValue);
    }

    private void storeValue(Context context, String key, String value) {
        ConfigStore.putValue(context, encryptValue(key), value);
    }

    /**
     * Returns null when nothing is stored, decoding yields empty text, or parsing throws.
     * Otherwise each list holds the non-empty strings of its array, in order, and a missing array
     * gives an empty list.
     */
    public ConfigLists loadConfig(Context context) {
        try {
            String encoded = getStoredValue(context, decodeString("", 109), "");
            String decoded = base64Decode(encoded);
            if (TextUtils.isEmpty(decoded)) {
                return null;
            }
            JSONObject json = new JSONObject(decoded);
            CopyOnWriteArrayList<String> cmdList = new CopyOnWriteArrayList<>();
            CopyOnWriteArrayList<String> payloadList = new CopyOnWriteArrayList<>();
            CopyOnWriteArrayList<String> headerList = new CopyOnWriteArrayList<>();
            JSONArray cmdArray = json.optJSONArray(decodeString("", 112));
            JSONArray payloadArray = json.optJSONArray(decodeString("", 15));
            JSONArray headerArray = json.optJSONArray(decodeString("", 121));
            if (cmdArray != null) {
                for (int i = 0; i < cmdArray.length(); i++) {
                    String item = cmdArray.optString(i);
                    if (!TextUtils.isEmpty(item)) {
                        cmdList.add(item);
                    }
                }
            }
            if (payloadArray != null) {
                for (int i = 0; i < payloadArray.length(); i++) {
                    String item = payloadArray.getString(i);
                    if (!TextUtils.isEmpty(item)) {
                        payloadList.add(item);
                    }
                }
            }
            if (headerArray != null) {
                for (int i = 0; i < headerArray.length(); i++) {
                    String item = headerArray.optString(i);
                    if (!TextUtils.isEmpty(item)) {
                        headerList.add(item);
                    }
                }
            }
            return new ConfigLists(cmdList, payloadList, headerList);
        } catch (Throwable e) {
            return null;
        }
    }

    @NonNull
    public String loadStoredId(Context context) {
        return getStoredValue(context, decodeString("", 46), decodeString("", 98));
    }

    /**
     * Writes only when the nested object has both fields non-empty and decryption yields non-empty
     * text; then it stores the first field as is and the decrypted text Base64-encoded. Any
     * exception is swallowed, so a failure after the first write can leave only that entry stored.
     */
    public void saveFromJson(Context context, JSONObject response) {
        try {
            JSONObject data = response.optJSONObject(decodeString("", 76));
            if (data != null) {
                String validate = data.optString(decodeString("", 113));
                String enc = data.optString(decodeString("", 45));
                if (!TextUtils.isEmpty(validate) && !TextUtils.isEmpty(enc)) {
                    String dec = AesCipher.decrypt(enc, decodeString("", 18));
                    if (!TextUtils.isEmpty(dec)) {
                        storeValue(context, decodeString("", 71), validate);
                        storeValue(context, decodeString("", 94), encodeBase64(dec));
                    }
                }
            }
        } catch (Throwable e) {}
    }
}
