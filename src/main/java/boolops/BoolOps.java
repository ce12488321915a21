/*
 * Same steps as BooleanLogAppender.appendBoolean: the codec's decoded text, then the boolean,
 * appended to the given builder.
 */
package boolops;

import app.crypto.XorCodec;

// 日志拼接：先接解码出的字段名，再接布尔值
public class BoolOps {

    public static void appendDecodedBoolean(XorCodec codec, byte[] data, byte[] key, StringBuilder builder, boolean value) {
        builder.append(codec.decode(data, key)).append(value);
    }
}
