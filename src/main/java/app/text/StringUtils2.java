package app.text;

import android.text.TextUtils;
import android.util.Log;

import java.util.concurrent.ConcurrentHashMap;

import app.config.ConfigCache;

/**
 * Reads values of the cloud config by section and name, with the caller's default when the value is
 * missing or can't be read as the asked type. Values put here override the cloud config.
 */
public class StringUtils2 {

    public static final int DEFAULT_VALUE = 0;

    private static final ConcurrentHashMap<String, Object> overrides = new ConcurrentHashMap<>();

    private static String key(String section, String name) {
        return section + "." + name;
    }

    private static Object get(String section, String name) {
        if (TextUtils.isEmpty(section) || TextUtils.isEmpty(name)) {
            return null;
        }
        Object value = overrides.get(key(section, name));
        if (value != null) {
            return value;
        }
        ConfigCache cache = ConfigCache.getInstance();
        return cache == null ? null : cache.getConfigValue(section, name, null);
    }

    public static int getInt(String section, String name, int defaultValue) {
        return (int) getLong(section, name, defaultValue);
    }

    public static long getLong(String section, String name, long defaultValue) {
        Object value = get(section, name);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1 : 0;
        }
        if (value != null) {
            try {
                return Long.parseLong(String.valueOf(value).trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public static double getConfigDouble(String section, String name, double defaultValue) {
        Object value = get(section, name);
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value != null) {
            try {
                return Double.parseDouble(String.valueOf(value).trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public static boolean getBoolean(String section, String name, boolean defaultValue) {
        Object value = get(section, name);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue() == 1;
        }
        if (value != null) {
            String text = String.valueOf(value).trim();
            if ("true".equalsIgnoreCase(text) || "1".equals(text)) {
                return true;
            }
            if ("false".equalsIgnoreCase(text) || "0".equals(text)) {
                return false;
            }
        }
        return defaultValue;
    }

    public static String getString(String section, String name, String defaultValue) {
        Object value = get(section, name);
        return value == null ? defaultValue : String.valueOf(value);
    }

    public static void putInt(String section, String name, int value) {
        if (!TextUtils.isEmpty(section) && !TextUtils.isEmpty(name)) {
            overrides.put(key(section, name), value);
        }
    }

    // Same lookups under the names the callers use.

    public static int getIntValue(String section, String name, int defaultValue) {
        return getInt(section, name, defaultValue);
    }

    public static int getConfigInt(String section, String name, int defaultValue) {
        return getInt(section, name, defaultValue);
    }

    public static int getIntOr(String section, String name, int defaultValue) {
        return getInt(section, name, defaultValue);
    }

    public static int parseIntOrDefault(String section, String name, int defaultValue) {
        return getInt(section, name, defaultValue);
    }

    public static int parseSeconds(String section, String name, int defaultValue) {
        return getInt(section, name, defaultValue);
    }

    public static int compare(String section, String name, int defaultValue) {
        return getInt(section, name, defaultValue);
    }

    public static int compareVersion(String section, String name, int defaultValue) {
        return getInt(section, name, defaultValue);
    }

    public static int compareWithLimit(String section, String name, int defaultValue) {
        return getInt(section, name, defaultValue);
    }

    public static int checkValue(String section, String name, int defaultValue) {
        return getInt(section, name, defaultValue);
    }

    public static int countEqual(String section, String name, int defaultValue) {
        return getInt(section, name, defaultValue);
    }

    public static int indexOf(String section, String name, int defaultValue) {
        return getInt(section, name, defaultValue);
    }

    public static int probe(String section, String name, int defaultValue) {
        return getInt(section, name, defaultValue);
    }

    public static String getStringValue(String section, String name, String defaultValue) {
        return getString(section, name, defaultValue);
    }

    public static String getConfigString(String section, String name, String defaultValue) {
        return getString(section, name, defaultValue);
    }

    public static String getStringOr(String section, String name, String defaultValue) {
        return getString(section, name, defaultValue);
    }

    public static String getOrDefault(String section, String name, String defaultValue) {
        return getString(section, name, defaultValue);
    }

    public static String getLocalized(String section, String name, String defaultValue) {
        String value = getString(section, name, defaultValue);
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    public static String format(String section, String name, String defaultValue) {
        return getString(section, name, defaultValue);
    }

    public static void log(String tag, String message, int priority) {
        Log.println(priority, tag, message);
    }
}
