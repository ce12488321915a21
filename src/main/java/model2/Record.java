/*
 * Builds a Record from a JSON object by reading three string fields and one int field under keys
 * produced by the shared CryptoTables decoder. Absent keys leave empty strings and zero, because
 * org.json's optString and optInt default to those.
 */
package model2;

import org.json.JSONObject;

import app.crypto.Strings;
import app.util.CryptoTables;

public class Record {
    public String key;
    public String label;
    public String value;
    public int level;

    public static Record fromJson(JSONObject o) {
        byte[] bs = {};
        Strings decoder = CryptoTables.decoder;
        String key = o.optString(decoder.decode(bs, new byte[]{}));
        String label = o.optString(decoder.decode(new byte[]{}, new byte[]{}));
        String value = o.optString(decoder.decode(new byte[]{}, new byte[]{}));
        Record record = new Record();
        record.key = key;
        record.level = o.optInt(decoder.decode(new byte[]{}, new byte[]{}));
        o.optInt(decoder.decode(new byte[]{}, new byte[]{}));
        record.label = label;
        record.value = value;
        return record;
    }
}
