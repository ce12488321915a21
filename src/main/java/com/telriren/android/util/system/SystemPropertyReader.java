package com.telriren.android.util.system;

import java.lang.reflect.Method;

/** Reads Android system properties; an empty text when the property is not set or can't be read. */
public class SystemPropertyReader {

    public static String read(String key) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class);
            Object value = get.invoke(null, key);
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
