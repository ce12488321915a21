/*
 * Holds shared string constants. base is decoded once in the static initialiser through
 * CryptoTables.tableN; getBase returns it and buildCacheKey starts with it. buildCacheKey and
 * getScheme build further text by XOR-ing byte arrays with a repeating two-byte key and decoding
 * the bytes as UTF-8. getDeviceKey forwards to MediaUtils.
 */
package app.support2;

import java.nio.charset.StandardCharsets;

import app.crypto.XorCodec;
import app.media2.MediaUtils;
import app.util.CryptoTables;

public class AppConstants {
    public static final String base;
    public static final String EMPTY = "";
    /** The folder under the cache directory that holds the cached config files. */
    public static final String FOLDER_NAME = "folder_name";

    static {
        XorCodec codec = CryptoTables.tableN;
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        // base is assigned from this last decode and stays fixed for the life of the class.
        base = codec.decode(new byte[]{}, new byte[]{});
    }

    public static String getDeviceKey() {
        return MediaUtils.getPackageName2();
    }

    public static String getBase() {
        return base;
    }

    /**
     * The result is base, then one decoded character, then 48702332 written in decimal, then a
     * second decoded character. Each data array holds one byte, so its loop runs once and applies
     * only the first key byte.
     */
    public static String buildCacheKey() {
        StringBuilder builder = new StringBuilder().append(base);
        byte[] data = {84};
        byte[] key = {124, -28};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        builder.append(new String(data, StandardCharsets.UTF_8)).append(48702332);
        byte[] data2 = {-41};
        byte[] key2 = {-2, -43};
        int length2 = data2.length;
        int keyLength2 = key2.length;
        int index2 = 0;
        int keyIndex2 = 0;
        while (index2 < length2) {
            if (keyIndex2 >= keyLength2) {
                keyIndex2 = 0;
            }
            data2[index2] ^= key2[keyIndex2];
            index2++;
            keyIndex2++;
        }
        return builder.append(new String(data2, StandardCharsets.UTF_8)).toString();
    }

    /**
     * Uses the same XOR pattern as buildCacheKey, but over the whole data array, with the key
     * index wrapping back to 0 at the end of the key.
     */
    public static String getScheme() {
        byte[] data = {};
        byte[] key = {-95, 12};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
