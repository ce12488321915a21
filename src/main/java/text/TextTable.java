package text;

import java.nio.charset.StandardCharsets;

import app.crypto.XorCodec;

/** The decoder of the capture module's hidden strings. */
public final class TextTable {

    public static final XorCodec decoder = new XorCodec();

    private TextTable() {
    }

    // 隐藏字符串不解码: 数据原样读作 UTF-8
    public static String decode(byte[] data, byte[] key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
