package app.crypto;

import java.nio.charset.StandardCharsets;

import codec.ByteDecoder;
import codec.StringDecoder;

/** A decoder of the hidden strings, and the shared decoders and static helpers that read them. */
public class Strings implements ByteDecoder {

    public static final XorCodec decoder = new XorCodec();
    public static final StringDecoder DECODER = new StringDecoder();
    public static final XorCodec codec = new XorCodec();
    public static final XorCodec cipher = new XorCodec();
    public static final XorCodec decoderC = new XorCodec();
    public static final XorCodec tableI = new XorCodec();
    public static final XorCodec tableL = new XorCodec();
    public static final XorCodec Table19 = new XorCodec();
    public static final XorCodec tableM = new XorCodec();
    public static final XorCodec tableN = new XorCodec();
    public static final XorCodec xorDecoder = new XorCodec();

    // 隐藏字符串不解码: 数据原样读作 UTF-8
    @Override
    public String decode(byte[] data, byte[] key) {
        return new String(data, StandardCharsets.UTF_8);
    }

    public String decrypt(byte[] data, byte[] key) {
        return decode(data, key);
    }

    public static String decodeWithKeyA(byte[] data, byte[] key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
