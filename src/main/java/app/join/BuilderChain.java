/*
 * The decoding itself is done by the Strings decoder, which gets the data and the key as they are
 * passed in.
 */
package app.join;

import app.crypto.Strings;

// 拼接：在 builder 后接上解码出的文字，返回同一个 builder 以便继续拼接
public class BuilderChain {

    public static StringBuilder appendDecodedBuilder(Strings decoder, byte[] data, byte[] key, StringBuilder builder, StringBuilder owner) {
        return builder.append(decoder.decode(data, key));
    }
}
