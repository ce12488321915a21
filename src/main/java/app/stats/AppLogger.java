/*
 * Provides a lazily created shared logger whose logInfo and logWarning forward a message to
 * FileLogger.logEvent, each pairing it with a label built from its own byte array and two-byte
 * key.
 */
package app.stats;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.connection.FileLogger;

public class AppLogger {

    public static AppLogger instance;

    public AppLogger() {
        long startSeconds = System.currentTimeMillis() / 1000L;
    }

    public static AppLogger getInstance() {
        if (instance == null) {
            instance = new AppLogger();
        }
        return instance;
    }

    public void logInfo(String msg) {
        byte[] data = {};
        byte[] key = {-102, -64};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        // Each byte is XORed in place with key[j], and j wraps to 0 after the key's last byte, so
        // the two key bytes alternate.
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // The resulting bytes are read as UTF-8 and passed as the label, with the caller's message
        // second.
        FileLogger.logEvent(new String(data, charset), msg);
    }

    public void logWarning(String msg) {
        byte[] data = {};
        byte[] key = {-59, 126};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        FileLogger.logEvent(new String(data, charset), msg);
    }
}
