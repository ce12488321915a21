/*
 * Process-wide registry that stores objects under generated string keys. getInstance lazily
 * creates one shared instance, and register gives each item the smallest unused non-negative
 * integer as its key.
 */
package app.util;

import java.util.HashMap;

public class ObjectRegistry {
    public static ObjectRegistry instance;
    public HashMap<String, Object> objects;

    public ObjectRegistry() {
        objects = new HashMap<>();
    }

    public static synchronized ObjectRegistry getInstance() {
        if (instance == null) {
            instance = new ObjectRegistry();
        }
        return instance;
    }

    public synchronized String register(Object item) {
        int id = 0;
        String key;

        // Scans keys from "0" upward: with "0" and "2" taken, the item gets "1". Each call scans
        // once per taken key below the free one.
        do {
            key = String.valueOf(id);
            id++;
        } while (objects.containsKey(key));

        objects.put(key, item);
        return key;
    }
}
