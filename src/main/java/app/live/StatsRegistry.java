/*
 * Keeps one shared StatsRegistry, created on the first getInstance call, holding a table from
 * string keys to string-to-string maps; the class is typed as a ConfigManager listener.
 */
package app.live;

import app.util3.ConfigManager;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Hashtable;

public class StatsRegistry implements ConfigManager.ConfigListener {
    public static StatsRegistry instance;
    /**
     * Hashtable synchronizes each single call, but the inner HashMap values are plain maps with no
     * locking of their own.
     */
    public Hashtable<String, HashMap<String, String>> cache = new Hashtable<>();

    static {
        byte[] data = {};
        byte[] key = {-46, -6};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        // XORs each data byte with the key byte at keyIndex, and wraps keyIndex back to 0 after
        // the last key byte, so the key repeats across the data.
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
    }

    /**
     * The method is synchronized, so two threads making the first call at once still share a
     * single instance.
     */
    public static synchronized StatsRegistry getInstance() {
        if (instance == null) {
            instance = new StatsRegistry();
        }
        return instance;
    }

}
