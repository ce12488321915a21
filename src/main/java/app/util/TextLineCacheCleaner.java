/*
 * At class load, looks up a static array field of the platform TextLine class by reflection, but
 * only on API level 28 or lower. clearTextLineCache then sets every element of that array to null.
 * On newer levels, or if the lookup throws, the field stays null and clearing does nothing.
 */
package app.util;

import android.os.Build;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

public class TextLineCacheCleaner {
    public static final Field textLineCacheField;

    static {
        Field f = null;
        try {
            if (Build.VERSION.SDK_INT <= 28) {
                Class<?> textLineClass = Class.forName("android.text.TextLine");
                // XOR-decode the field name
                byte[] bs = {};
                byte[] key = {-4, 77};
                for (int i = 0, k = 0; i < bs.length; i++, k++) {
                    if (k >= key.length) {
                        k = 0;
                    }
                    bs[i] ^= key[k];
                }
                f = textLineClass.getDeclaredField(new String(bs, StandardCharsets.UTF_8));
                // Lets get read the field even if it is not public.
                f.setAccessible(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Assigned after the try, so the final field gets exactly one value even when the lookup
        // threw.
        textLineCacheField = f;
    }

    public static void clearTextLineCache() {
        Field f = textLineCacheField;
        if (f == null)
            return;
        Object cacheObj = null;
        try {
            // The field is static, so get takes a null receiver. Any failure leaves cacheObj null,
            // and the method returns without doing anything.
            cacheObj = f.get(null);
        } catch (Exception ignored) {
        }
        if (cacheObj != null) {
            // Uses java.lang.reflect.Array because the element type is not known at compile time.
            // Each slot is nulled and the array keeps its length.
            int len = Array.getLength(cacheObj);
            for (int i = 0; i < len; i++) {
                Array.set(cacheObj, i, null);
            }
        }
    }
}
