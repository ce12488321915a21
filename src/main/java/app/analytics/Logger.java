package app.analytics;

import app.crypto.XorCodec;

/** The decoder of the hidden strings that the analytics and profile code reads. */
public class Logger {

    public static final XorCodec codec = new XorCodec();

    public static String decode(byte[] data, byte[] key) {
        return codec.decode(data, key);
    }
}
