/*
 * Static helpers that append to a caller's StringBuilder, changing it in place, and return it,
 * return its text or store that text in a map.
 */
package app.text;

import app.crypto.XorCodec;

import java.nio.charset.StandardCharsets;
import java.util.Map;

// 参数与日志文字的拼接
public class BuilderUtils {

    public static StringBuilder appendDecoded(byte[] data, byte[] key, StringBuilder builder, String value) {
        return builder.append(new String(data, StandardCharsets.UTF_8)).append(value);
    }

    public static String appendDecodedAndBuild(XorCodec codec, byte[] data, byte[] key, StringBuilder builder, int value) {
        return builder.append(codec.decode(data, key)).append(value).toString();
    }

    public static String appendAndBuild(StringBuilder builder, String separator, Object value) {
        return builder.append(separator).append(value).toString();
    }

    /**
     * Example: a builder holding "w=", value 5 and suffix "px" puts "w=5px" under the key; the
     * builder keeps that text too.
     */
    public static void appendAndPut(StringBuilder builder, int value, String suffix, Map<String, String> params, String key) {
        params.put(key, builder.append(value).append(suffix).toString());
    }
}
