/*
 * Static state shared with XmlLoadTask: entries holds the last parsed user list and resourcePath
 * the asset path, decoded once at class load by XOR-ing bytes with a cycling two-byte key.
 */
package app.download4;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import app.model23.UserInfo2;

public class XmlCache {
    /**
     * Replaced by a new list on each load rather than appended to; XmlLoadTask guards it with a
     * lock on XmlCache.class.
     */
    public static ArrayList<UserInfo2> entries;
    public static final String resourcePath;

    static {
        byte[] pathBytes = {};
        byte[] pathKey = {52, -51};
        int length = pathBytes.length;
        int keyLength = pathKey.length;
        int pos = 0;
        int keyPos = 0;
        while (pos < length) {
            if (keyPos >= keyLength) {
                keyPos = 0;
            }
            pathBytes[pos] ^= pathKey[keyPos];
            pos++;
            keyPos++;
        }
        resourcePath = new String(pathBytes, StandardCharsets.UTF_8);
    }
}
