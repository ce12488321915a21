package logformat;

import codec.ByteDecoder;

// Log line formatting: the decoded label, then the value.
public final class LogFormat {

    private LogFormat() {
    }

    public static void appendInt(ByteDecoder codec, byte[] data, byte[] key, StringBuilder builder, int value) {
        builder.append(codec.decode(data, key)).append(value);
    }

    public static void appendString(ByteDecoder codec, byte[] data, byte[] key, StringBuilder builder, String value) {
        builder.append(codec.decode(data, key)).append(value);
    }

    public static void appendDecodedCode(ByteDecoder codec, byte[] data, byte[] key, StringBuilder builder, int code) {
        builder.append(codec.decode(data, key)).append(code);
    }

    public static String appendIntAndBuild(ByteDecoder codec, byte[] data, byte[] key, StringBuilder builder, int value) {
        return builder.append(codec.decode(data, key)).append(value).toString();
    }
}
