/*
 * Holds one lazily created SharedHolder, guarded by a static lock string that the static
 * initializer builds by XORing bytes with a repeating key.
 */
package app.banner4;

import java.nio.charset.StandardCharsets;

public class SharedHolder {
    public static String lock;
    public static SharedHolder instance;

    static {
        byte[] lockKey = {17, 50};
        {
            byte[] decoded;
            {
                byte[] data = {};
                final byte[] key = lockKey;
                for (int i = 0, l = data.length, n = key.length, j = 0; i < l; i++, j++) {
                    data[i] ^= key[j >= n ? (j = 0) : j];
                }
                decoded = data;
            }
            lock = new String(decoded, StandardCharsets.UTF_8);
        }
        {
            byte[] data = {5, -72};
            final byte[] key = {40, -119};
            for (int i = 0, l = data.length, n = key.length, j = 0; i < l; i++, j++) {
                data[i] ^= key[j >= n ? (j = 0) : j];
            }
            new String(data, StandardCharsets.UTF_8);
        }
    }


    /**
     * The instance is created on the first call, inside the lock, so concurrent first calls share
     * one object; later calls still enter the lock but create nothing.
     */
    public static SharedHolder getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new SharedHolder();
            }
        }
        return instance;
    }

}
