/*
 * Helpers that add decoded strings, numbers and suffixes to a StringBuilder the caller owns; each
 * appends in place, so the builder still holds the added text after the call.
 */
package textutil;

import codec.StringDecoder;

// 日志与提示文字的拼接
public class BuilderHelper {

    // 开始一条异常日志，以异常类名开头
    public static StringBuilder fromException(Exception e) {
        return new StringBuilder(e.getClass().getSimpleName());
    }

    /**
     * Returns the whole builder's text, not only the decoded part.
     */
    public static String appendDecodedString(StringDecoder decoder, byte[] data, byte[] key, StringBuilder builder) {
        return builder.append(decoder.decode(data, key)).toString();
    }

    /**
     * Returns the builder rather than a String so the caller can keep appending; a decoded label
     * followed by 42 leaves the label's text then 42 in it.
     */
    public static StringBuilder appendDecodedNumber(StringDecoder decoder, byte[] data, byte[] key, StringBuilder builder, long value) {
        return builder.append(decoder.decode(data, key)).append(value);
    }

    public static String concatText(StringBuilder builder, String text, String suffix) {
        return builder.append(text).append(suffix).toString();
    }

    public static String concatNumber(StringBuilder builder, long value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }
}
