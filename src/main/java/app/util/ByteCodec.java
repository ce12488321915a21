package app.util;

import java.nio.charset.StandardCharsets;

import app.crypto.XorCodec;

public class ByteCodec {

    public static final XorCodec codec = new XorCodec();

    public static final XorCodec xorCodec = codec;

    public static final XorCodec decoder = codec;

    // reads the hidden string's bytes as UTF-8, undecoded
    public static String decode(byte[] data, byte[] key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
