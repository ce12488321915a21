package strings;

import java.nio.charset.StandardCharsets;

import app.crypto.XorCodec;

/** The shared decoders of the hidden strings, and a static helper that reads them. */
public final class Decoders {

    public static final XorCodec decoder = new XorCodec();
    public static final XorCodec DECODER = decoder;
    public static final XorCodec DEFAULT = decoder;
    public static final XorCodec INSTANCE = decoder;
    public static final XorCodec STRING = decoder;
    public static final XorCodec codec = decoder;
    public static final XorCodec instance = decoder;
    public static final XorCodec defaultDecoder = decoder;
    public static final XorCodec reportDecoder = decoder;
    public static final XorCodec stringDecoder = decoder;
    public static final XorCodec decoderB = decoder;

    private Decoders() {
    }

    // 隐藏字符串不解码: 数据原样读作 UTF-8
    public static String decode(byte[] data, byte[] key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
