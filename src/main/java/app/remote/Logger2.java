/*
 * Writes error-level lines through FileLogger under a fixed tag, but only after logger has been
 * set and enabled turned on.
 */
package app.remote;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

import app.chat.util.ChatUtils;
import app.connection.FileLogger;

public class Logger2 {

    public static final String TAG;

    /**
     * These default to null and false, so nothing is written until a caller assigns both; logger
     * only gates output and does not do the writing.
     */
    public static ChatUtils logger;
    public static boolean enabled;

    static {

        // Decoded once, when the class loads.
        TAG = decodeBytes(new byte[]{(byte) 0xbe, (byte) 0xb4, (byte) 0xae, (byte) 0x86, (byte) 0xbe, (byte) 0xb5, (byte) 0xb2, (byte) 0xac, (byte) 0xb9, (byte) 0x86, (byte) 0xb1, (byte) 0xb6, (byte) 0xba}, new byte[]{(byte) 0xdd, (byte) 0xd9});

    }

    // XOR-decodes data in place with the repeating key
    private static String decodeBytes(byte[] data, byte[] key) {

        int i = 0;
        int j = 0;

        while (i < data.length) {

            if (j >= key.length) {
                j = 0;
            }

            data[i] ^= key[j];
            i++;
            j++;
        }

        return new String(data, StandardCharsets.UTF_8);
    }


    public static void log(String message) {

        ChatUtils current = logger;

        if (current != null && enabled) {

            Objects.requireNonNull(current);
            FileLogger.e(TAG, message);
        }

    }

}
