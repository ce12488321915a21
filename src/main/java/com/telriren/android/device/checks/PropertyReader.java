package com.telriren.android.device.checks;

import java.lang.reflect.Method;

/**
 * Reads a system property of the device; an empty string when it is not set or can't be read.
 */
public class PropertyReader {

    public static String getProperty(String key) {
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
