package config;

import app.config.ConfigCache;

/** Reads one value of the cloud config, by its section and name, or the default when it is not there. */
public class ConfigStore {

    public static final ConfigStore instance = new ConfigStore();

    /** The store whose last read value a live player takes as its extra option; see getValue(). */
    public static final ConfigStore current = instance;

    /** The cloud config cache once it is initialized, else null. */
    public ConfigCache config = ConfigCache.getInstance();

    /** The last string read from the cloud config, or the default it fell back to. */
    public volatile String lastValue = "";

    public String getValue() {
        return lastValue;
    }

    private static Object get(String section, String name) {
        ConfigCache cache = ConfigCache.getInstance();
        instance.config = cache;
        return cache == null ? null : cache.getConfigValue(section, name, null);
    }

    public static int getInt(String section, String name, int defaultValue) {
        Object value = get(section, name);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public static String getString(String section, String name, String defaultValue) {
        Object value = get(section, name);
        String result = value == null ? defaultValue : String.valueOf(value);
        instance.lastValue = result;
        return result;
    }

    public static String getValue(String section, String name, String defaultValue) {
        return getString(section, name, defaultValue);
    }
}
