package textutil;

import java.nio.charset.StandardCharsets;

/** Appends a hidden string and a value to a builder. */
public class TextBuilders {

    // 隐藏字符串不解码: 数据原样读作 UTF-8
    public static String appendDecoded(byte[] data, byte[] key, StringBuilder builder, Object value) {
        return builder.append(new String(data, StandardCharsets.UTF_8)).append(value).toString();
    }
}
