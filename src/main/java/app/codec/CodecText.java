/*
 * Decodes the bytes with the given key through the ByteDecoder and appends the result to the
 * builder.
 */
package app.codec;

import codec.ByteDecoder;

/** Appends a decoded hidden string to a builder. */
public class CodecText {

    public static void append(ByteDecoder decoder, byte[] data, byte[] key, StringBuilder builder) {
        builder.append(decoder.decode(data, key));
    }

    /**
     * Returns all of the builder's text, including anything it held before, not just the newly
     * decoded part.
     */
    public static String appendAndGet(ByteDecoder decoder, byte[] data, byte[] key, StringBuilder builder) {
        append(decoder, data, key, builder);
        return builder.toString();
    }
}
