/*
 * Builds a RemoteConfig from a JSON object by reading a fixed set of keys, each produced by the
 * shared CryptoTables decoder. parse returns null for a null object; otherwise every field is
 * assigned, and a missing key leaves 0, false or the optString fallback.
 */
package app.config4;

import org.json.JSONObject;

import app.crypto.Strings;
import app.util.CryptoTables;

public class RemoteConfig {
    public static RemoteConfig parse(JSONObject configJson) {
        if (null == configJson) {
            return null;
        }
        RemoteConfig config = new RemoteConfig();
        Strings decoder = CryptoTables.decoder;
        // enabled becomes true only when the value is exactly 1, so 2 or -1 leave it false.
        config.enabled = 1 == configJson.optInt(decoder.decode(new byte[]{}, new byte[]{}), 0);
        config.label = configJson.optString(decoder.decode(new byte[]{}, new byte[]{}));
        // These two values are read and then discarded; none of the fields set below depends on
        // them.
        configJson.optInt(decoder.decode(new byte[]{}, new byte[]{}), 0);
        configJson.optInt(decoder.decode(new byte[]{}, new byte[]{}), 0);
        config.content = configJson.optString(decoder.decode(new byte[]{}, new byte[]{}));

        // No ordering between minCount and maxCount is checked, so a config may carry min 5 and
        // max 2.
        config.minCount = configJson.optInt(decoder.decode(new byte[]{}, new byte[]{}), 0);
        config.maxCount = configJson.optInt(decoder.decode(new byte[]{}, new byte[]{}), 0);

        int temp = configJson.optInt(decoder.decode(new byte[]{}, new byte[]{}), 0);
        // only 0..3 are accepted, anything else falls back to 0
        switch(temp) {
            case 0:
            case 1:
            case 2:
            case 3:
                config.type = temp;
                break;
            default:
                config.type = 0;
        }
        return config;
    }

    public int type = 0;
    public boolean enabled = false;
    public int minCount = 0;
    public int maxCount = 0;
    public String label;
    public String content;
}
