package util;

import app.crypto.XorCodec;

import java.nio.charset.StandardCharsets;

/** The shared decoder of the hidden strings of the message contents. */
public class CmMsgTable {

    public static final XorCodec codec = new XorCodec();

    // reads the hidden string's bytes as UTF-8, undecoded
    public static String decode(byte[] data, byte[] key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
