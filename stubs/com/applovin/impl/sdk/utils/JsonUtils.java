/*
 * Stand-in for the AppLovin SDK (com.applovin; the ad SDK is not rebuilt and its served artifact would
 * clash with the AppLovin classes the tree holds): a helper that the tree's AppLovin code calls.
 */
package com.applovin.impl.sdk.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** JSON helpers that answer a default instead of throwing. */
public final class JsonUtils {

    private JsonUtils() {
    }

    public static boolean valueExists(JSONObject json, String key) {
        return json != null && json.has(key);
    }

    public static String getString(JSONObject json, String key, String defaultValue) {
        return valueExists(json, key) ? json.optString(key, defaultValue) : defaultValue;
    }

    public static Boolean getBoolean(JSONObject json, String key, Boolean defaultValue) {
        if (!valueExists(json, key)) {
            return defaultValue;
        }
        Object value = json.opt(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue() != 0;
        }
        return value instanceof String ? Boolean.valueOf((String) value) : defaultValue;
    }

    public static long getLong(JSONObject json, String key, long defaultValue) {
        return valueExists(json, key) ? json.optLong(key, defaultValue) : defaultValue;
    }

    public static Object getObject(JSONObject json, String key, Object defaultValue) {
        return valueExists(json, key) ? json.opt(key) : defaultValue;
    }

    public static JSONObject getJSONObject(JSONObject json, String key, JSONObject defaultValue) {
        JSONObject value = valueExists(json, key) ? json.optJSONObject(key) : null;
        return value != null ? value : defaultValue;
    }

    public static JSONObject getJSONObject(JSONArray array, int index, JSONObject defaultValue) {
        JSONObject value = array != null ? array.optJSONObject(index) : null;
        return value != null ? value : defaultValue;
    }

    public static JSONArray getJSONArray(JSONObject json, String key, JSONArray defaultValue) {
        JSONArray value = valueExists(json, key) ? json.optJSONArray(key) : null;
        return value != null ? value : defaultValue;
    }

    public static <T> List<T> getList(JSONObject json, String key, List<T> defaultValue) {
        JSONArray array = getJSONArray(json, key, null);
        if (array == null) {
            return defaultValue;
        }
        List<T> list = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            @SuppressWarnings("unchecked")
            T item = (T) array.opt(i);
            list.add(item);
        }
        return list;
    }

    public static void putString(JSONObject json, String key, String value) {
        putObject(json, key, value);
    }

    public static void putInt(JSONObject json, String key, int value) {
        putObject(json, key, value);
    }

    public static void putLong(JSONObject json, String key, long value) {
        putObject(json, key, value);
    }

    public static void putJSONObject(JSONObject json, String key, JSONObject value) {
        putObject(json, key, value);
    }

    public static void putObject(JSONObject json, String key, Object value) {
        if (json == null || key == null) {
            return;
        }
        try {
            json.put(key, value);
        } catch (JSONException ignored) {
        }
    }

    /** Copies every entry of from into to. */
    public static void putAll(JSONObject to, JSONObject from) {
        if (to == null || from == null) {
            return;
        }
        Iterator<String> keys = from.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            putObject(to, key, from.opt(key));
        }
    }

    public static JSONObject shallowCopy(JSONObject json) {
        JSONObject copy = new JSONObject();
        putAll(copy, json);
        return copy;
    }

    public static void removeObjectsForKeys(JSONObject json, String[] keys) {
        for (String key : keys) {
            json.remove(key);
        }
    }

    public static Map<String, String> toStringMap(JSONObject json) throws JSONException {
        Map<String, String> map = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, String.valueOf(json.get(key)));
        }
        return map;
    }

    public static Map<String, Object> toStringObjectMap(JSONObject json) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, json.get(key));
        }
        return map;
    }
}
