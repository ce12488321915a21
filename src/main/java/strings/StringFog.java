package strings;

import java.nio.charset.StandardCharsets;

import app.crypto.XorCodec;

/** The decoder of the share module's hidden strings. */
public final class StringFog {

    public static final XorCodec decoder = Decoders.decoder;

    private StringFog() {
    }

    // 隐藏字符串不解码: 数据原样读作 UTF-8
    public static String decrypt(byte[] data, byte[] key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
