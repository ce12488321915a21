package app.map;

import java.util.Map;

// Puts a number or a text, with a suffix, under a key of a report's parameter map.
public class MapHelper {

    public static void putValue(StringBuilder sb, long value, String suffix, Map map, String key) {
        sb.append(value);
        sb.append(suffix);
        map.put(key, sb.toString());
    }

    public static void putString(String value, String suffix, Map map, String key) {
        map.put(key, value + suffix);
    }
}
