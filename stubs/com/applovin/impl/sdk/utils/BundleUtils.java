/*
 * Stand-in for the AppLovin SDK (com.applovin; the ad SDK is not rebuilt and its served artifact would
 * clash with the AppLovin classes the tree holds): a helper that the tree's AppLovin code calls.
 */
package com.applovin.impl.sdk.utils;

import android.os.Bundle;

/** Bundle helpers. */
public final class BundleUtils {

    private BundleUtils() {
    }

    public static String getString(String key, String defaultValue, Bundle bundle) {
        return bundle != null ? bundle.getString(key, defaultValue) : defaultValue;
    }

    /** Puts a value of any of the types a bundle takes; other values go in as text. */
    public static void put(String key, Object value, Bundle bundle) {
        if (value == null) {
            bundle.putString(key, null);
        } else if (value instanceof Boolean) {
            bundle.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            bundle.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            bundle.putLong(key, (Long) value);
        } else if (value instanceof Double) {
            bundle.putDouble(key, (Double) value);
        } else if (value instanceof Float) {
            bundle.putFloat(key, (Float) value);
        } else if (value instanceof Bundle) {
            bundle.putBundle(key, (Bundle) value);
        } else {
            bundle.putString(key, value.toString());
        }
    }
}
