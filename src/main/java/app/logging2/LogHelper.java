/*
 * Routes log messages: when DebugFlags.debug is on it builds a prefixed copy of the message
 * through formatMessage, and when the caller's enable flag is true it passes the message and tag
 * to FileLogger.logAction. log only reorders its arguments before delegating, so both entry points
 * share one path.
 */
package app.logging2;

import java.nio.charset.StandardCharsets;

import app.dialog15.DebugFlags;

import app.connection.FileLogger;

import app.text.TextBuilder;

public class LogHelper {

    public static final int LEVEL_NONE = 0;
    /**
     * Starts at LEVEL_NONE (0); public and writable from any class.
     */
    public static int logLevel = LEVEL_NONE;

    static {
        // the decoded value is not used
        new String(xor(new byte[]{}, new byte[]{-28, -103}), StandardCharsets.UTF_8);
    }

    public static void logIfEnabled(String message, String tag, boolean enable) {

        if(DebugFlags.debug) formatMessage(message);
        if(enable) {
            // The file write depends only on the caller's flag, separately from the debug switch
            // checked above.
            FileLogger.logAction(message, tag);
        }
    }

    public static void log(String tag, String message, boolean enable) {
        logIfEnabled(message, tag, enable);
    }

    public static String formatMessage(String message) {

        StringBuilder sb = new StringBuilder();
        // The prefix is rebuilt on every call by XOR-ing a byte table with a two-byte key, then
        // joined ahead of the message.
        String param = new String(xor(new byte[]{}, new byte[]{-128, 49}), StandardCharsets.UTF_8);
        return TextBuilder.appendStrings(sb, param, message);
    }

    // XORs the data in place with the repeating key
    private static byte[] xor(byte[] data, byte[] key) {
        int keyIndex = 0;
        // The key index wraps to 0 once it reaches the key length, so the key repeats along the
        // data: for 3 data bytes and a 2-byte key the key indexes used are 0, 1, 0. The input
        // array itself is modified and returned.
        for (int i = 0; i < data.length; i++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
        }
        return data;
    }

}
