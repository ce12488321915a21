/*
 * Gathers device details into a JSONObject: manufacturer and model joined by a decoded separator,
 * the Android SDK level, and one more decoded value. Each value is passed to c_2.a together with a
 * key from CryptoTables.tableI.decode. The separator and the extra value are XOR-decoded against a
 * short repeating key before use.
 */
package com.iab.omid.library.applovin.utils;

import android.os.Build;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import app.util.CryptoTables;

public final class DeviceInfo2 {

    /**
     * The result is Build.MANUFACTURER, then the decoded separator, then Build.MODEL, in that
     * order.
     */
    public static String getManufacturerAndModel() {
        StringBuilder sb = new StringBuilder();
        sb.append(Build.MANUFACTURER);
        byte[] nibbles = new byte[]{110, -114};
        byte[] key = new byte[]{85, -82};
        // XOR-decode the separator with the repeating key
        for (int i = 0; i < nibbles.length; ++i) {
            // The index i % key.length repeats the key over longer input. Here data and key are
            // both two bytes long, so each byte gets its own key byte.
            nibbles[i] = (byte) (nibbles[i] ^ key[i % key.length]);
        }
        sb.append(new String(nibbles, StandardCharsets.UTF_8));
        sb.append(Build.MODEL);
        return sb.toString();
    }

    public static String getSdkVersion() {
        // This gives the API level as decimal text; for example, level 33 becomes "33".
        return Integer.toString(Build.VERSION.SDK_INT);
    }

    public static String getDecodedKey() {
        byte[] nibbles = new byte[]{};
        byte[] key = new byte[]{108, 42};
        // XOR-decode the value with the repeating key
        for (int i = 0; i < nibbles.length; ++i) {
            nibbles[i] = (byte) (nibbles[i] ^ key[i % key.length]);
        }
        return new String(nibbles, StandardCharsets.UTF_8);
    }

    /**
     * Each call creates a new object and adds three entries in order: manufacturer and model, SDK
     * version, then the decoded value.
     */
    public static JSONObject buildDeviceJson() {
        JSONObject deviceJson = new JSONObject();
        String manufacturerAndModel = getManufacturerAndModel();
        byte[] data = new byte[]{};
        byte[] keybyte = new byte[]{};
        c_2.a(deviceJson, CryptoTables.tableI.decode(data, keybyte), manufacturerAndModel);
        String sdkVersion = getSdkVersion();
        c_2.a(deviceJson, CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), sdkVersion);
        String decodedKey = getDecodedKey();
        c_2.a(deviceJson, CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), decodedKey);
        return deviceJson;
    }
}
