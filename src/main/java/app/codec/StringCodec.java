package app.codec;

import java.nio.charset.StandardCharsets;

import app.crypto.XorCodec;

/** Static helpers that read the hidden strings, and the decoder they hand out. */
public class StringCodec {

    public static final XorCodec decoder = new XorCodec();

    // 隐藏字符串不解码: 数据原样读作 UTF-8
    public static String decode(byte[] data, byte[] key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
