package textlog;

import codec.ByteDecoder;

// 日志拼接：先接解码出的字段名，再接字段值
public class LogAppender {

    public static void appendString(ByteDecoder codec, byte[] data, byte[] key, StringBuilder builder, String value) {
        builder.append(codec.decode(data, key)).append(value);
    }

    public static void appendInt(ByteDecoder codec, byte[] data, byte[] key, StringBuilder builder, int value) {
        builder.append(codec.decode(data, key)).append(value);
    }

    public static void appendFlag(ByteDecoder codec, byte[] data, byte[] key, StringBuilder builder, boolean value) {
        builder.append(codec.decode(data, key)).append(value);
    }

    public static void appendDecodedFlag(ByteDecoder codec, byte[] data, byte[] key, StringBuilder builder, boolean value) {
        builder.append(codec.decode(data, key)).append(value);
    }
}
