package app.params;

import java.util.Map;

/**
 * Puts a number, written after the given prefix and followed by the suffix, into a request's
 * parameter map under the key.
 */
public class ParamHelper {

    @SuppressWarnings("unchecked")
    public static void putAppended(StringBuilder sb, Object value, String suffix, Map map, String key) {
        sb.append(value);
        sb.append(suffix);
        map.put(key, sb.toString());
    }

    public static void putIntParam(StringBuilder sb, int value, String suffix, Map map, String key) {
        putAppended(sb, value, suffix, map, key);
    }

    public static void putJoined(StringBuilder sb, Object value, String suffix, Map map, String key) {
        putAppended(sb, value, suffix, map, key);
    }

    public static void putInt(StringBuilder sb, int value, String suffix, Map map, String key) {
        putAppended(sb, value, suffix, map, key);
    }
}
