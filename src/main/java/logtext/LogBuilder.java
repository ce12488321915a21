package logtext;

import codec.ByteDecoder;

// Log line building: the decoded label, then the value.
public final class LogBuilder {

    private LogBuilder() {
    }

    public static void appendDecoded(ByteDecoder codec, byte[] data, byte[] key, StringBuilder builder, String value) {
        builder.append(codec.decode(data, key)).append(value);
    }

    public static void appendDecodedInt(ByteDecoder codec, byte[] data, byte[] key, StringBuilder builder, int value) {
        builder.append(codec.decode(data, key)).append(value);
    }

    public static String appendDecodedAndBuild(ByteDecoder codec, byte[] data, byte[] key, StringBuilder builder, String value) {
        return builder.append(codec.decode(data, key)).append(value).toString();
    }
}
