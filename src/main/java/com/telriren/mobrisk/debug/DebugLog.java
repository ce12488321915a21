/*
 * Holds a global on/off switch for debug logging and static log methods that run the private
 * decoder while it is on. An instance can also carry a reader and pass byte data on to logEvent.
 */
package com.telriren.mobrisk.debug;

public class DebugLog {
    /**
     * Public and static, so one change affects every caller; it is false by default, which makes
     * the gated methods return at once.
     */
    public static boolean enabled = false;
    /**
     * Computed once, when the class loads.
     */
    private static final String TAG = decodeString("", 88);

    /** The text that a word scan reads, or null for a plain log. */
    public final scan.BidCallback reader;

    public DebugLog() {
        this(null);
    }

    public DebugLog(scan.BidCallback reader) {
        this.reader = reader;
    }

    // Decodes an obfuscated hex string with a chained XOR.
    private static String decodeString(String encoded, int key) {
        try {
            int length = encoded.length();
            char[] chars = encoded.toCharArray();
            byte[] bytes = new byte[length / 2];
            for (int i = 0; i < length / 2; ++i) {
                bytes[i] = (byte)(("".indexOf(chars[i * 2]) << 4) | ("".indexOf(chars[i * 2 + 1])));
            }
            key ^= 110 & 0xff;
            bytes[0] ^= 78;
            byte prevByte = bytes[0];
            for(int j = 1; j < bytes.length; ++j) {
                bytes[j] = (byte) (prevByte ^ bytes[j] ^ key);
                prevByte = bytes[j];
            }
            return new String(bytes, "");
        }
        catch (Exception e){e.printStackTrace();}
        return "";
    }

    public static void logEvent(String str) {
        if (enabled) {
            decodeString("", 58);
        }
    }

    public static void logTrace(String trace) {
        if (enabled) {
            decodeString("", 25);
        }
    }

    /**
     * Turns the bytes into UTF-8 text and hands it to logEvent, which checks the flag again.
     */
    public void write(byte[] data, byte[] key) {
        if (enabled) {
            logEvent(new String(data, java.nio.charset.StandardCharsets.UTF_8));
        }
    }

    /**
     * Unlike the other log methods, this one is not gated by the enabled flag.
     */
    public static void logDebug(String msg) {
        decodeString("", 28);
    }
}
