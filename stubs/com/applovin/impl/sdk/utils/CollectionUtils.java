/*
 * Stand-in for the AppLovin SDK (com.applovin; the ad SDK is not rebuilt and its served artifact would
 * clash with the AppLovin classes the tree holds): a helper that the tree's AppLovin code calls.
 */
package com.applovin.impl.sdk.utils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Collection helpers. */
public final class CollectionUtils {

    private static boolean useArrayMap;

    private CollectionUtils() {
    }

    public static void setShouldUseArrayMap(Boolean shouldUse) {
        useArrayMap = Boolean.TRUE.equals(shouldUse);
    }

    public static <K, V> Map<K, V> map() {
        return useArrayMap ? new androidx.collection.ArrayMap<K, V>() : new HashMap<K, V>();
    }

    public static <K, V> Map<K, V> map(int capacity) {
        return useArrayMap ? new androidx.collection.ArrayMap<K, V>(capacity) : new HashMap<K, V>(capacity);
    }

    public static <K, V> Map<K, V> map(Map<K, V> from) {
        Map<K, V> map = map(from.size());
        map.putAll(from);
        return map;
    }

    /** The comma-separated items of s, trimmed; empty for a null or empty string. */
    public static List<String> explode(String s) {
        return explode(s, ",");
    }

    public static List<String> explode(String s, String separator) {
        List<String> items = new ArrayList<>();
        if (s == null || s.isEmpty()) {
            return items;
        }
        for (String item : Arrays.asList(s.split(java.util.regex.Pattern.quote(separator)))) {
            String trimmed = item.trim();
            if (!trimmed.isEmpty()) {
                items.add(trimmed);
            }
        }
        return items;
    }

    /** The first count items joined with commas. */
    public static String implode(Collection<String> items, int count) {
        StringBuilder builder = new StringBuilder();
        int n = 0;
        for (String item : items) {
            if (n++ >= count) {
                break;
            }
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append(item);
        }
        return builder.toString();
    }

    public static JSONObject toJson(Map<String, ?> map) {
        return new JSONObject(map);
    }
}
