package format;

import app.crypto.XorCodec;
import app.text.TextBuilder;
import codec.ByteDecoder;

/** Builds log lines: a decoded label appended to the line so far, then a value, as one string. */
public class LogText {

    public static final XorCodec codec = new XorCodec();

    public static String appendDecoded(ByteDecoder decoder, byte[] data, byte[] key, StringBuilder builder, Object value) {
        return TextBuilder.appendDecoded(decoder, data, key, builder, value);
    }

    public static String appendDecodedBoolean(ByteDecoder decoder, byte[] data, byte[] key, StringBuilder builder, boolean value) {
        return TextBuilder.appendDecoded(decoder, data, key, builder, value);
    }

    public static String appendDecodedCodeToString(ByteDecoder decoder, byte[] data, byte[] key, StringBuilder builder, int code) {
        return TextBuilder.appendCode(decoder, data, key, builder, code);
    }
}
