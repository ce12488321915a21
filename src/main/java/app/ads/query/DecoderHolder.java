package app.ads.query;

import java.nio.charset.StandardCharsets;

import app.crypto.XorCodec;

/** The shared decoders of the hidden strings, and a static helper that reads them. */
public final class DecoderHolder {

    public static final XorCodec decoder = new XorCodec();
    public static final XorCodec codec = decoder;

    private DecoderHolder() {
    }

    // 隐藏字符串不解码: 数据原样读作 UTF-8
    public static String decodeString(byte[] data, byte[] key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
