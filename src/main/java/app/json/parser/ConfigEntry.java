/*
 * Builds a ConfigEntry from a JSONObject, reading each field under a key decoded from
 * CryptoTables.tableL. It returns null for null input, or when a required key is missing or holds
 * the wrong type.
 */
package app.json.parser;

import app.pipeline2.BitReader;
import app.util.CryptoTables;

import org.json.JSONObject;

public class ConfigEntry {
    public String name;
    public String description;
    public int count;
    public String link;
    public String image;
    public BitReader meta;

    public static ConfigEntry fromJson(JSONObject obj) {
        if (obj == null) return null;
        try {
            ConfigEntry t = new ConfigEntry();
            // getString throws when the key is missing; the catch below turns that into a null
            // result.
            t.name = obj.getString(CryptoTables.tableL.decode(new byte[] {103, -82}, new byte[] {14, -54}));
            t.description = obj.getString(CryptoTables.tableL.decode(new byte[] {}, new byte[] {}));
            // The value is thrown away, but the lookup still requires the key to be present.
            obj.getString(CryptoTables.tableL.decode(new byte[] {}, new byte[] {}));
            // optInt yields 0 when the key is missing, so count is the one field that may be
            // absent.
            t.count = obj.optInt(CryptoTables.tableL.decode(new byte[] {}, new byte[] {}));
            t.link = obj.getString(CryptoTables.tableL.decode(new byte[] {}, new byte[] {}));
            t.image = obj.getString(CryptoTables.tableL.decode(new byte[] {}, new byte[] {}));
            obj.getString(CryptoTables.tableL.decode(new byte[] {}, new byte[] {}));
            // The nested object is parsed by BitReader.fromJson; getJSONObject throws if it is
            // missing or not an object.
            t.meta = BitReader.fromJson(obj.getJSONObject(CryptoTables.tableL.decode(new byte[] {}, new byte[] {})));
            return t;
        } catch (Exception e) {
            return null;
        }
    }
}
