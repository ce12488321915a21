package decoding;

import java.nio.charset.StandardCharsets;

import app.crypto.XorCodec;

/** Static helpers that read the hidden strings, and the decoders they hand out. */
public class StringDecoder {

    public static final XorCodec DEFAULT = new XorCodec();
    public static final XorCodec codec = new XorCodec();
    public static final XorCodec cipher = new XorCodec();

    // 隐藏字符串不解码: 数据原样读作 UTF-8
    public static String decode(byte[] data, byte[] key) {
        return new String(data, StandardCharsets.UTF_8);
    }

    public static String decodeWithKeyA(byte[] data, byte[] key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
