/*
 * Passes an event name and its parameters to FileLogger.logAction, but only when the caller's
 * enable flag is true. The DebugFlags.debug branch has no effect on whether logging happens.
 */
package app.tracking2;

import java.nio.charset.StandardCharsets;

import app.dialog15.DebugFlags;

import app.connection.FileLogger;

public class EventReporter {

    // XOR-decodes an obfuscated string whose result is discarded
    static {
        byte[] bytes = {84, 115, 117, 110, 95, 117, 116, 79, 103, 115, 127, 105};
        byte[] key = {19, 26};
        // The key index goes back to 0 at the key length; with 12 data bytes and a 2-byte key, the
        // key bytes alternate 0, 1, 0, 1.
        for (int i = 0, k = 0; i < bytes.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            bytes[i] ^= key[k];
        }
        new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * Writes the event to the log file when {@code enable} is set.
     */
    public static void reportEvent(String eventName, String params, boolean enable) {
        if (DebugFlags.debug) {
            byte[] bytes = {-17, -28, -50, -7, -28, -30, -49, -40, -36, -28, -60, -2, -120};
            byte[] key = {-88, -115};
            // The bounds 13 and 2 equal the lengths of bytes and key, so changing either array
            // means changing these numbers as well.
            for (int i = 0, k = 0; i < 13; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                bytes[i] ^= key[k];
            }
            new String(bytes, StandardCharsets.UTF_8);
        }
        // The enable flag alone decides logging, regardless of DebugFlags.debug; when it is false,
        // the event is dropped.
        if (enable) {
            FileLogger.logAction(eventName, params);
        }
    }
}
