package strings;

import android.util.Log;

import codec.StringDecoder;

/** String joins the compiled code calls in place of inline concatenation. */
public final class StringHelper {

    private StringHelper() {
    }

    public static String concat(StringBuilder builder, Object value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }

    public static String join(StringBuilder builder, Object value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }

    public static String append(StringBuilder builder, String text, Object value) {
        return builder.append(text).append(value).toString();
    }

    /** Adds the decoded label and the value to the builder. */
    public static StringBuilder appendDecoded(StringDecoder codec, byte[] data, byte[] key, StringBuilder builder, Object value) {
        return builder.append(codec.decode(data, key)).append(value);
    }

    /** Logs the prefix and the error under the tag. */
    public static void appendErrorAndLog(StringBuilder builder, String prefix, Throwable error, String tag) {
        Log.w(tag, builder.append(prefix).append(error).toString());
    }
}
