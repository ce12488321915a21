/*
 * Builds a Card from a JSON payload, given either as a JSONObject or as text. It fills an optional
 * primary and secondary CMN, an integer type, a label and a nested JSON string. getParsed turns
 * that nested string into an Extra only when type is 1, and caches the result in parsed so later
 * calls skip the work.
 */
package app.payload;

import android.text.TextUtils;

import app.chat.message.CMN;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.CryptoTables;

public class Card {
    public String json;
    /**
     * Cache for getParsed. It stays null until a type-1 payload parses.
     */
    public Object parsed;
    /**
     * Only 1 is handled by getParsed. optInt leaves this at 0 when the key is missing.
     */
    public int type;
    public String label;
    /**
     * Both CMN fields stay null when their sub-object is absent or not an object.
     */
    public CMN primary;
    public CMN secondary;

    public static class Extra {
        public String key;
        public int level;
    }

    /**
     * Fields are read in the order primary, secondary, type, label, json. An exception partway is
     * printed, and the later fields keep their defaults.
     */
    public Card(JSONObject json) {
        try {
            byte[] srcData = {};
            JSONObject srcJson = json.optJSONObject(CryptoTables.instance.decode(srcData, new byte[]{83, 93}));
            if (srcJson != null) {
                byte[] nameData = {};
                byte[] path = {};
                byte[] hash = {};
                // optString yields an empty string rather than null for a missing key.
                primary = new CMN(srcJson.optString(CryptoTables.instance.decode(nameData, new byte[]{})), srcJson.optString(CryptoTables.instance.decode(path, new byte[]{})), srcJson.optString(CryptoTables.instance.decode(hash, new byte[]{})));
            }
            JSONObject secJson = json.optJSONObject(CryptoTables.instance.decode(new byte[]{}, new byte[]{}));
            if (secJson != null) {
                secondary = new CMN(secJson.optString(CryptoTables.instance.decode(new byte[]{}, new byte[]{})), secJson.optString(CryptoTables.instance.decode(new byte[]{}, new byte[]{})), secJson.optString(CryptoTables.instance.decode(new byte[]{}, new byte[]{})));
            }
            type = json.optInt(CryptoTables.instance.decode(new byte[]{}, new byte[]{}));
            label = json.optString(CryptoTables.instance.decode(new byte[]{}, new byte[]{}));
            this.json = json.optString(CryptoTables.instance.decode(new byte[]{}, new byte[]{}));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same reads as the JSONObject constructor, preceded by parsing s. Malformed text throws
     * inside the try, so every field stays at its default.
     */
    public Card(String s) {
        try {
            JSONObject src = new JSONObject(s);
            JSONObject srcJson = src.optJSONObject(CryptoTables.instance.decode(new byte[]{}, new byte[]{57, 54}));
            if (srcJson != null) {
                primary = new CMN(srcJson.optString(CryptoTables.instance.decode(new byte[]{}, new byte[]{})), srcJson.optString(CryptoTables.instance.decode(new byte[]{}, new byte[]{})), srcJson.optString(CryptoTables.instance.decode(new byte[]{}, new byte[]{})));
            }
            JSONObject secJson = src.optJSONObject(CryptoTables.instance.decode(new byte[]{}, new byte[]{}));
            if (secJson != null) {
                secondary = new CMN(secJson.optString(CryptoTables.instance.decode(new byte[]{}, new byte[]{})), secJson.optString(CryptoTables.instance.decode(new byte[]{}, new byte[]{})), secJson.optString(CryptoTables.instance.decode(new byte[]{}, new byte[]{})));
            }
            type = src.optInt(CryptoTables.instance.decode(new byte[]{}, new byte[]{}));
            label = src.optString(CryptoTables.instance.decode(new byte[]{}, new byte[]{}));
            json = src.optString(CryptoTables.instance.decode(new byte[]{}, new byte[]{}));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Object getParsed() {
        // A failed parse leaves parsed null, so the next call tries again.
        if (parsed != null) {
            return parsed;
        }

        // Any other type, or a null or empty json, falls through and returns parsed unchanged.
        if (type == 1 && !TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                Extra extra = new Extra();
                // key names are XOR-obfuscated with a repeating key
                byte[] data1 = {};
                byte[] key1 = {-120, -85};
                // k walks the two-byte key and wraps to 0 at its length, so data bytes 0,1,2,3 are
                // combined with key bytes 0,1,0,1.
                for (int i = 0, k = 0; i < data1.length; i++, k++) {
                    if (k >= key1.length) {
                        k = 0;
                    }
                    data1[i] ^= key1[k];
                }
                extra.key = jsonObject.optString(new String(data1, StandardCharsets.UTF_8));
                byte[] data2 = {};
                byte[] key2 = {-34, -106};
                for (int i = 0, k = 0; i < data2.length; i++, k++) {
                    if (k >= key2.length) {
                        k = 0;
                    }
                    data2[i] ^= key2[k];
                }
                extra.level = jsonObject.optInt(new String(data2, StandardCharsets.UTF_8));
                parsed = extra;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return parsed;
    }
}
