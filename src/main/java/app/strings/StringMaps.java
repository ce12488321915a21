package app.strings;

import java.util.Map;

/** Puts joined text into string maps. */
public class StringMaps {

    // Puts first and second, joined, under key.
    public static String putJoined(StringBuilder builder, Object first, Object second, Map<String, String> map, String key) {
        String value = builder.append(first).append(second).toString();
        map.put(key, value);
        return value;
    }
}
