package app.crypto;

public final class DecodeHelper {

    private DecodeHelper() {
    }

    /** Adds the decoded label and the value to the builder. */
    public static StringBuilder appendDecoded(XorCodec codec, byte[] data, byte[] key, StringBuilder builder, Object value) {
        return builder.append(codec.decode(data, key)).append(value);
    }
}
