package text;

import codec.ByteDecoder;

// Builds a log line: the decoded label, then the value.
public final class LineBuilder {

    private LineBuilder() {
    }

    public static String buildDecodedInt(ByteDecoder codec, byte[] data, byte[] key, StringBuilder builder, int value) {
        return builder.append(codec.decode(data, key)).append(value).toString();
    }
}
