package app.cache3;

import java.util.LinkedHashMap;
import java.util.Map;

/** The index of a disk cache: its entries by key. An entry marked evictable is dropped once no reader holds it. */
public class AppConfig {

    public final Map<String, ClickCallback> entries = new LinkedHashMap<>();

    public synchronized void removeEntry(ClickCallback entry) {
        entries.remove(entry.key);
    }

    public static class ClickCallback {
        public final String key;
        public int refCount;
        public boolean evictable;

        public ClickCallback(String key) {
            this.key = key;
        }
    }
}
