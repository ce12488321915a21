/*
 * Maps a numeric config index from 1 to 6 to a preference key name and reads the string stored
 * under that key. Each key is built at call time by XOR-ing a byte array with a two-byte mask that
 * repeats along it, then reading the bytes as UTF-8. An index outside 1 to 6 has no case in the
 * switch and yields an empty key. getStoredValue passes the key to the app-wide Preferences
 * instance, and ConfigResponseHandler writes values under the same keys, so both depend on the
 * same index numbering.
 */
package app.config11;

import app.core3.AppManager;
import app.support2.Preferences;

import java.nio.charset.StandardCharsets;

/**
 * 配置项键名称。
 */
public class ConfigKeys {
    /**
     * Holds 0, a value that has no case in keyForIndex.
     */
    public static final int DEFAULT = 0;

    static {
        byte[] bytes = {};
        byte[] mask = {-24, -21};
        for (int i = 0, k = 0; i < bytes.length; i++, k++) {
            if (k >= mask.length) {
                k = 0;
            }
            bytes[i] ^= mask[k];
        }
        new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     *  获取配置项的键
     * 
     * @param index 配置项的索引
     * @return 配置项的键，未知索引返回空字符串
     */
    public static String keyForIndex(int index) {
        String str = "";
        // Every case decodes the same way: k steps through the mask and resets to 0 at the mask
        // length, and byte i is XOR-ed with mask[k], so byte 0 uses mask[0], byte 1 uses mask[1],
        // byte 2 uses mask[0] again, and so on.
        switch (index) {
            case 1: {
                byte[] bytes = {};
                byte[] mask = {-67, -105};
                for (int i = 0, k = 0; i < bytes.length; i++, k++) {
                    if (k >= mask.length) {
                        k = 0;
                    }
                    bytes[i] ^= mask[k];
                }
                // The charset is given explicitly, so the key does not depend on the device's
                // default encoding.
                str = new String(bytes, StandardCharsets.UTF_8);
                break;
            }
            case 2: {
                byte[] bytes = {};
                byte[] mask = {-101, -98};
                for (int i = 0, k = 0; i < bytes.length; i++, k++) {
                    if (k >= mask.length) {
                        k = 0;
                    }
                    bytes[i] ^= mask[k];
                }
                str = new String(bytes, StandardCharsets.UTF_8);
                break;
            }
            case 3: {
                byte[] bytes = {};
                byte[] mask = {-11, -49};
                for (int i = 0, k = 0; i < bytes.length; i++, k++) {
                    if (k >= mask.length) {
                        k = 0;
                    }
                    bytes[i] ^= mask[k];
                }
                str = new String(bytes, StandardCharsets.UTF_8);
                break;
            }
            case 4: {
                byte[] bytes = {};
                byte[] mask = {-94, 110};
                for (int i = 0, k = 0; i < bytes.length; i++, k++) {
                    if (k >= mask.length) {
                        k = 0;
                    }
                    bytes[i] ^= mask[k];
                }
                str = new String(bytes, StandardCharsets.UTF_8);
                break;
            }
            case 5: {
                byte[] bytes = {};
                byte[] mask = {112, 75};
                for (int i = 0, k = 0; i < bytes.length; i++, k++) {
                    if (k >= mask.length) {
                        k = 0;
                    }
                    bytes[i] ^= mask[k];
                }
                str = new String(bytes, StandardCharsets.UTF_8);
                break;
            }
            case 6: {
                byte[] bytes = {};
                byte[] mask = {19, -3};
                for (int i = 0, k = 0; i < bytes.length; i++, k++) {
                    if (k >= mask.length) {
                        k = 0;
                    }
                    bytes[i] ^= mask[k];
                }
                str = new String(bytes, StandardCharsets.UTF_8);
                break;
            }
        }
        return str;
    }

    /**
     *  获取配置项的值
     * 
     * @param index 配置项的索引
     * @return 配置项的值
     */
    public static String getStoredValue(int index) {
        // The empty-string default is what comes back when nothing is stored under the key.
        return Preferences.getInstance(AppManager.application).getString(keyForIndex(index), "");
    }
}
