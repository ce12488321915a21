/*
 * Builds two path strings once, at class initialization. Each is AppConstants' prefix followed by
 * a string XOR-decoded with its own two-byte key. Both fields are final and set only here, so the
 * prefix must already be available when the class is first used.
 */
package app.event;

import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;

public class StoragePaths {
    public static final String cacheDir;
    public static final String logDir;

    static {
        StringBuilder cBuilder = new StringBuilder();
        cBuilder.append(AppConstants.getPrefix());
        byte[] cData = {};
        byte[] cKey = {117, -1};
        // The loop runs over the data length and cycles the key, so byte i uses key[i % 2].
        for (int i = 0, k = 0; i < cData.length; i++, k++) {
            if (k >= cKey.length) {
                k = 0;
            }
            cData[i] ^= cKey[k];
        }
        cBuilder.append(new String(cData, StandardCharsets.UTF_8));
        cacheDir = cBuilder.toString();

        StringBuilder lBuilder = new StringBuilder();
        lBuilder.append(AppConstants.getPrefix());
        byte[] lData = {};
        byte[] lKey = {101, -117};
        for (int i = 0, k = 0; i < lData.length; i++, k++) {
            if (k >= lKey.length) {
                k = 0;
            }
            lData[i] ^= lKey[k];
        }
        lBuilder.append(new String(lData, StandardCharsets.UTF_8));
        logDir = lBuilder.toString();
    }
}
