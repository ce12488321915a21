// Stand-in for the app's multimedia library (com.app.appmultilibrary), whose native helpers no
// registry serves: reads Android system properties through android.os.SystemProperties.
package com.app.appmultilibrary.utils;

import java.lang.reflect.Method;

public final class APPUtils {

    private APPUtils() {
    }

    /** The value of the system property, or "" when it is unset or can't be read. */
    public static String getSystemProperty(String key) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class, String.class);
            Object value = get.invoke(null, key, "");
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
