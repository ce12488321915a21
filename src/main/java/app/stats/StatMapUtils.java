package app.stats;

import java.util.Map;

/** Puts numbers into stats maps as text. */
public class StatMapUtils {

    // Puts value followed by suffix under key.
    public static void putInt(int value, String suffix, Map<String, String> map, String key) {
        map.put(key, value + suffix);
    }
}
