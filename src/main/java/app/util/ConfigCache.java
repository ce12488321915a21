/*
 * Holds string settings in one shared map behind a read-write lock. A list keeps keys in
 * first-insertion order and is used to evict the oldest ones once the cache grows large. Typed
 * getters and setters convert to and from strings and go through getString and putString.
 */
package app.util;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class ConfigCache {
    public ReentrantReadWriteLock lock;
    public HashMap<String, String> values;
    public LinkedList<String> insertionOrder;
    public static ConfigCache instance;
    public static final Object instanceLock = new Object();

    /**
     * Creates the single instance on the first call; the lock makes concurrent first calls share
     * one object.
     */
    public static ConfigCache getInstance() {
        synchronized (instanceLock) {
            if (instance == null) {
                instance = new ConfigCache();
            }
            return instance;
        }
    }

    public ConfigCache() {
        this.lock = new ReentrantReadWriteLock();
        this.values = new HashMap<>();
        this.insertionOrder = new LinkedList<>();
    }

    public String getString(String key, String defaultValue) {
        if (key != null) {
            this.lock.readLock().lock();
            String value = this.values.get(key);
            if (value != null) {
                defaultValue = value;
            }
            this.lock.readLock().unlock();
        }
        return defaultValue;
    }

    /**
     * Boolean.parseBoolean gives true only for "true" in any case, so a stored value of any other
     * text reads as false, not as the default.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        return Boolean.parseBoolean(getString(key, Boolean.toString(defaultValue)));
    }

    public void putBoolean(String key, boolean value) {
        putString(key, Boolean.toString(value));
    }

    public void putInt(String key, int value) {
        putString(key, Integer.toString(value));
    }

    /**
     * Null keys or values are ignored, so getString never finds a stored null. A size increase
     * after put marks a new key; replacing an existing value keeps the key's place in the order.
     * Once the list reaches 2000 keys, the oldest 1000 are dropped along with their values,
     * leaving 1000.
     */
    public void putString(String key, String value) {
        if (key != null && value != null) {
            this.lock.writeLock().lock();
            int size = this.values.size();
            this.values.put(key, value);
            if (this.values.size() > size) {
                this.insertionOrder.add(key);
                size = this.insertionOrder.size();
                if (size >= 2000) {
                    size -= 1000;
                    for (int i = 0; i < size; i++) {
                        Object oldest = this.insertionOrder.poll();
                        if (oldest != null) {
                            this.values.remove((String) oldest);
                        }
                    }
                }
            }
            this.lock.writeLock().unlock();
        }
    }
}
