package mapvalue;

import java.util.Map;

/**
 * Puts a value, written after the given prefix and followed by the suffix, into a report's map
 * under the key.
 */
public class MapValues {

    @SuppressWarnings("unchecked")
    public static void putValue(StringBuilder sb, Object value, String suffix, Map map, String key) {
        sb.append(value);
        sb.append(suffix);
        map.put(key, sb.toString());
    }
}
