package resconfig;

import java.util.LinkedHashSet;
import java.util.Set;

import app.data2.ResultData;

/**
 * Holds the applied start-up configs by key and the names of the resources that are looked up in
 * them; a resource's URL is the value of the entry of that name in the config stored under a key.
 */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    public final ConfigStore store = new ConfigStore();
    public final Registry registry = new Registry();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /** The URL of the named resource in the config under key, or fallback when it has none. */
    public String resolveUrl(String key, String fallback, String name) {
        Object stored = store.map.get(key);
        if (stored instanceof ResultData && name != null) {
            ResultData data = (ResultData) stored;
            String url = find(data.tags, name);
            if (url == null) {
                url = find(data.scores, name);
            }
            if (url != null) {
                return url;
            }
        }
        return fallback;
    }

    private static String find(java.util.List<ResultData.StyleEntry> entries, String name) {
        if (entries == null) {
            return null;
        }
        for (ResultData.StyleEntry entry : entries) {
            if (entry != null && name.equals(entry.key) && entry.value != null) {
                return String.valueOf(entry.value);
            }
        }
        return null;
    }

    /** The names of the resources that a newly applied config is asked for. */
    public static class Registry {
        public final Set<String> names = new LinkedHashSet<>();
    }
}
