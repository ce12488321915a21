package format;

import crypto.XorDecoder;

// 日志拼接：接上字段名和布尔值，返回整段文字
public class BooleanText {

    public static String appendXorBoolean(XorDecoder decoder, byte[] data, byte[] key, StringBuilder builder, boolean value) {
        return builder.append(decoder.decode(data, key)).append(value).toString();
    }

    public static String appendBoolean(StringBuilder builder, String name, boolean value) {
        return builder.append(name).append(value).toString();
    }
}
