/*
 * Sends log calls down two independent optional paths: a debug-formatted line and a file write
 * through FileLogger. When DebugFlags.debug is set, the tag or source goes through buildLogLine,
 * which joins a decoded prefix with that text via TextBuilder. When the boolean argument is true,
 * the tag and message go to FileLogger.logAction. logException turns an exception into stack-trace
 * text and sends it down the same path.
 */
package app.analytics;

import android.util.Log;

import app.connection.FileLogger;
import app.dialog15.DebugFlags;
import app.text.TextBuilder;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class Logger2 {

    /**
     * The two checks are independent, so one call can run either branch, both, or neither;
     * logWithReport follows the same rule.
     */
    public static void logMessage(String tag, String message, boolean fireAndForget) {
        if (DebugFlags.debug) {
            buildLogLine(tag);
        }
        if (fireAndForget) {
            FileLogger.logAction(tag, message);
        }
    }

    static {
        xorDecode(new byte[]{}, new byte[]{33, 14});
    }

    public static final int NONE = 0;

    public static String buildLogLine(String message) {
        StringBuilder builder = new StringBuilder();
        return TextBuilder.appendStrings(builder, xorDecode(new byte[]{}, new byte[]{56, -55}), message);
    }

    public static void logWithReport(String source, String message, boolean writeToFile) {
        if (DebugFlags.debug) {
            buildLogLine(source);
        }
        if (writeToFile) {
            FileLogger.logAction(source, message);
        }
    }

    /**
     * Log.getStackTraceString gives the full trace text, which becomes the message written when
     * writeToFile is true.
     */
    public static void logException(String source, Exception lastError, boolean writeToFile) {
        String stackTrace = Log.getStackTraceString(lastError);
        logWithReport(source, stackTrace, writeToFile);
    }

    // XORs the data in place with the repeating key and reads it as UTF-8.
    private static String xorDecode(byte[] data, byte[] key) {
        // The key index k wraps to zero at the key length, so a short key repeats: with a 2-byte
        // key, data bytes 0,1,2,3 use key bytes 0,1,0,1. The key must be non-empty whenever data
        // is non-empty.
        int dataLength = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < dataLength) {
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return new String(data, charset);
    }

}
