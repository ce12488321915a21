/*
 * Holds two untyped values, primary and secondary, behind one lazily created shared instance.
 * getInstance builds that instance through the marker constructor, which leaves both fields null,
 * so readers such as TabType.getTabName depend on primary being assigned before they run. The
 * other constructors fill the fields either with an empty HashMap or with two AlveRelTeamInfo
 * objects built from nested JSON objects.
 */
package app.home.tab;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.json.JSONObject;

import app.common.ConstructorMarker;
import app.alverel.AlveRelTeamInfo;

public class ConfigHolder {
    public Object primary;
    public Object secondary;

    public static ConfigHolder instance;

    /**
     * The unsynchronized null test skips the lock once the instance exists, and the second test
     * inside the lock stops two threads that both saw null from each creating an instance.
     */
    public static ConfigHolder getInstance() {
        if (instance == null) {
            synchronized (ConfigHolder.class) {
                if (instance == null) {
                    instance = new ConfigHolder((ConstructorMarker) null);
                }
            }
        }
        return instance;
    }

    public ConfigHolder(ConstructorMarker marker) {}

    public ConfigHolder() {
        this.primary = new HashMap<>();
        this.secondary = null;
    }
    /**
     * Each field is built from a nested object of json whose key is made by XORing a byte array
     * with a two-byte mask.
     */
    public ConfigHolder(JSONObject json) {
        // XOR-decode the key of the first object
        byte[] firstKey = {};
        byte[] firstMask = {-51, -43};
        int i = 0;
        int j = 0;
        while (i < 4) {
            if (j >= 2) {
                j = 0;
            }
            // j wraps at 2, so key bytes 0 to 3 are XORed with mask bytes 0, 1, 0, 1.
            firstKey[i] ^= firstMask[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // optJSONObject returns null when the key is absent or does not hold an object, so
        // AlveRelTeamInfo can receive null here.
        JSONObject first = json.optJSONObject(new String(firstKey, charset));
        this.primary = new AlveRelTeamInfo(first);

        // XOR-decode the key of the second object
        byte[] secondKey = {};
        byte[] secondMask = {21, 44};
        int k = 0;
        int m = 0;
        while (k < 8) {
            if (m >= 2) {
                m = 0;
            }
            secondKey[k] ^= secondMask[m];
            k++;
            m++;
        }
        Charset charset1 = StandardCharsets.UTF_8;
        JSONObject second = json.optJSONObject(new String(secondKey, charset1));
        this.secondary = new AlveRelTeamInfo(second);
    }
}
