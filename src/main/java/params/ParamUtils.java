package params;

import java.util.Map;

/**
 * Puts a number, written after the given prefix and followed by the suffix, into a request's
 * header map under the key.
 */
public class ParamUtils {

    @SuppressWarnings("unchecked")
    public static void putNumber(StringBuilder sb, Object number, String suffix, Map map, String key) {
        sb.append(number);
        sb.append(suffix);
        map.put(key, sb.toString());
    }
}
