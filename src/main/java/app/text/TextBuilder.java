package app.text;

import android.util.Log;

import com.lorbenix.lmviewcomponent.textview.LMTextView;

import java.nio.charset.StandardCharsets;

import app.res.ResourceProvider;
import codec.ByteDecoder;

// 字符串拼接的辅助方法; 编码的片段交给调用方的 codec
public class TextBuilder {

    // ---- codec 片段 + 值 ----

    private static String decodeInto(ByteDecoder codec, byte[] data, byte[] key, StringBuilder builder, Object value) {
        return builder.append(codec.decode(data, key)).append(value).toString();
    }

    private static String decodeInto(ByteDecoder codec, byte[] data, byte[] key, StringBuilder builder) {
        return builder.append(codec.decode(data, key)).toString();
    }

    public static String append(ByteDecoder codec, byte[] data, byte[] key, StringBuilder builder, Object value) {
        return decodeInto(codec, data, key, builder, value);
    }

    public static String append(ByteDecoder codec, byte[] data, byte[] key, StringBuilder builder) {
        return decodeInto(codec, data, key, builder);
    }

    public static String appendAndBuild(ByteDecoder codec, byte[] data, byte[] key, StringBuilder builder, Object value) {
        return decodeInto(codec, data, key, builder, value);
    }

    public static String appendAndBuild(ByteDecoder codec, byte[] data, byte[] key, StringBuilder builder) {
        return decodeInto(codec, data, key, builder);
    }

    public static String appendCode(ByteDecoder codec, byte[] data, byte[] key, StringBuilder builder, int code) {
        return decodeInto(codec, data, key, builder, code);
    }

    public static String appendDecoded(ByteDecoder codec, byte[] data, byte[] key, StringBuilder builder, Object value) {
        return decodeInto(codec, data, key, builder, value);
    }

    public static String appendDecoded(ByteDecoder codec, byte[] data, byte[] key, StringBuilder builder) {
        return decodeInto(codec, data, key, builder);
    }

    // 没有 codec: 数据原样读作 UTF-8
    public static String appendDecoded(byte[] data, byte[] key, StringBuilder builder) {
        return builder.append(new String(data, StandardCharsets.UTF_8)).toString();
    }

    public static String appendDecoded2(byte[] data, byte[] key, StringBuilder builder) {
        return builder.append(new String(data, StandardCharsets.UTF_8)).toString();
    }

    public static String appendDecodedAndBuild(ByteDecoder codec, byte[] data, byte[] key, StringBuilder builder, Object value) {
        return decodeInto(codec, data, key, builder, value);
    }

    public static String appendDecodedAndBuild(ByteDecoder codec, byte[] data, byte[] key, StringBuilder builder) {
        return decodeInto(codec, data, key, builder);
    }

    public static String appendDecodedInt(ByteDecoder codec, byte[] data, byte[] key, StringBuilder builder, int value) {
        return decodeInto(codec, data, key, builder, value);
    }

    public static String appendDecodedNumber(ByteDecoder codec, byte[] data, byte[] key, StringBuilder builder, Object value) {
        return decodeInto(codec, data, key, builder, value);
    }

    public static String appendDecodedString(ByteDecoder codec, byte[] data, byte[] key, StringBuilder builder, Object value) {
        return decodeInto(codec, data, key, builder, value);
    }

    public static String appendDecodedString(ByteDecoder codec, byte[] data, byte[] key, StringBuilder builder) {
        return decodeInto(codec, data, key, builder);
    }

    public static String appendDecodedText(ByteDecoder codec, byte[] data, byte[] key, StringBuilder builder, Object value) {
        return decodeInto(codec, data, key, builder, value);
    }

    public static String appendDecodedThen(ByteDecoder codec, byte[] data, byte[] key, StringBuilder builder, Object value) {
        return decodeInto(codec, data, key, builder, value);
    }

    public static String appendDecodedToString(ByteDecoder codec, byte[] data, byte[] key, StringBuilder builder, Object value) {
        return decodeInto(codec, data, key, builder, value);
    }

    public static String appendDecodedToString(ByteDecoder codec, byte[] data, byte[] key, StringBuilder builder) {
        return decodeInto(codec, data, key, builder);
    }

    public static String appendDecodedWith(ByteDecoder codec, byte[] data, byte[] key, StringBuilder builder, Object value) {
        return decodeInto(codec, data, key, builder, value);
    }

    public static String appendDecodedWithInt(ByteDecoder codec, byte[] data, byte[] key, StringBuilder builder, int value) {
        return decodeInto(codec, data, key, builder, value);
    }

    public static String appendDecodedWithValue(ByteDecoder codec, byte[] data, byte[] key, StringBuilder builder, Object value) {
        return decodeInto(codec, data, key, builder, value);
    }

    public static String appendDecrypted(ByteDecoder codec, byte[] data, byte[] key, StringBuilder builder, Object value) {
        return decodeInto(codec, data, key, builder, value);
    }

    public static String appendInt(ByteDecoder codec, byte[] data, byte[] key, StringBuilder builder, Object value) {
        return decodeInto(codec, data, key, builder, value);
    }

    public static String appendLabeled(ByteDecoder codec, byte[] data, byte[] key, StringBuilder builder, Object value) {
        return decodeInto(codec, data, key, builder, value);
    }

    public static String appendLabeledInt(ByteDecoder codec, byte[] data, byte[] key, StringBuilder builder, int value) {
        return decodeInto(codec, data, key, builder, value);
    }

    public static String appendLabeledIntAndBuild(ByteDecoder codec, byte[] data, byte[] key, StringBuilder builder, int value) {
        return decodeInto(codec, data, key, builder, value);
    }

    public static String appendString(ByteDecoder codec, byte[] data, byte[] key, StringBuilder builder, Object value) {
        return decodeInto(codec, data, key, builder, value);
    }

    public static String appendStringAndBuild(ByteDecoder codec, byte[] data, byte[] key, StringBuilder builder, Object value) {
        return decodeInto(codec, data, key, builder, value);
    }

    public static String appendToString(ByteDecoder codec, byte[] data, byte[] key, StringBuilder builder, Object value) {
        return decodeInto(codec, data, key, builder, value);
    }

    public static String appendWithNumber(ByteDecoder codec, byte[] data, byte[] key, StringBuilder builder, Object value) {
        return decodeInto(codec, data, key, builder, value);
    }

    public static String appendWithValue(ByteDecoder codec, byte[] data, byte[] key, StringBuilder builder, Object value) {
        return decodeInto(codec, data, key, builder, value);
    }

    public static String appendWithValueToString(ByteDecoder codec, byte[] data, byte[] key, StringBuilder builder, Object value) {
        return decodeInto(codec, data, key, builder, value);
    }

    public static String appendXor(ByteDecoder codec, byte[] data, byte[] key, StringBuilder builder, Object value) {
        return decodeInto(codec, data, key, builder, value);
    }

    public static String appendXorCodec(ByteDecoder codec, byte[] data, byte[] key, StringBuilder builder) {
        return decodeInto(codec, data, key, builder);
    }

    public static String appendXorCodecAndBuild(ByteDecoder codec, byte[] data, byte[] key, StringBuilder builder, Object value) {
        return decodeInto(codec, data, key, builder, value);
    }

    public static String appendXorCodecAndString(ByteDecoder codec, byte[] data, byte[] key, StringBuilder builder, Object value) {
        return decodeInto(codec, data, key, builder, value);
    }

    public static String appendXorCodecPart(ByteDecoder codec, byte[] data, byte[] key, StringBuilder builder, Object value) {
        return decodeInto(codec, data, key, builder, value);
    }

    public static String appendXorInt(ByteDecoder codec, byte[] data, byte[] key, StringBuilder builder, Object value) {
        return decodeInto(codec, data, key, builder, value);
    }

    public static String appendXorNumber(ByteDecoder codec, byte[] data, byte[] key, StringBuilder builder, Object value) {
        return decodeInto(codec, data, key, builder, value);
    }

    public static String appendXorString(ByteDecoder codec, byte[] data, byte[] key, StringBuilder builder, Object value) {
        return decodeInto(codec, data, key, builder, value);
    }

    public static String appendXorText(ByteDecoder codec, byte[] data, byte[] key, StringBuilder builder, Object value) {
        return decodeInto(codec, data, key, builder, value);
    }

    public static String appendXorTextAndBuild(ByteDecoder codec, byte[] data, byte[] key, StringBuilder builder, Object value) {
        return decodeInto(codec, data, key, builder, value);
    }

    // 片段后接当前时间戳
    public static String appendXorTimestamp(ByteDecoder codec, byte[] data, byte[] key, StringBuilder builder) {
        return decodeInto(codec, data, key, builder, System.currentTimeMillis());
    }

    public static String buildDecoded(ByteDecoder codec, byte[] data, byte[] key, StringBuilder builder, Object value) {
        return decodeInto(codec, data, key, builder, value);
    }

    public static String buildDecoded(ByteDecoder codec, byte[] data, byte[] key, StringBuilder builder) {
        return decodeInto(codec, data, key, builder);
    }

    public static String buildDecodedLine(ByteDecoder codec, byte[] data, byte[] key, StringBuilder builder, Object value) {
        return decodeInto(codec, data, key, builder, value);
    }

    public static String buildWithDecoded(ByteDecoder codec, byte[] data, byte[] key, StringBuilder builder, Object value) {
        return decodeInto(codec, data, key, builder, value);
    }

    public static String buildXorText(ByteDecoder codec, byte[] data, byte[] key, StringBuilder builder, Object value) {
        return decodeInto(codec, data, key, builder, value);
    }

    public static String buildXorText(ByteDecoder codec, byte[] data, byte[] key, StringBuilder builder) {
        return decodeInto(codec, data, key, builder);
    }

    public static String concat(ByteDecoder codec, byte[] data, byte[] key, StringBuilder builder, Object value) {
        return decodeInto(codec, data, key, builder, value);
    }

    public static String decodeAndAppend(ByteDecoder codec, byte[] data, byte[] key, StringBuilder builder, Object value) {
        return decodeInto(codec, data, key, builder, value);
    }

    public static String decodeAndBuild(ByteDecoder codec, byte[] data, byte[] key, Object value) {
        return decodeInto(codec, data, key, new StringBuilder(), value);
    }

    public static String decodeAppend(ByteDecoder codec, byte[] data, byte[] key, StringBuilder builder, Object value) {
        return decodeInto(codec, data, key, builder, value);
    }

    public static String decodeAppendAndBuild(ByteDecoder codec, byte[] data, byte[] key, StringBuilder builder, Object value) {
        return decodeInto(codec, data, key, builder, value);
    }

    public static String decodeToString(ByteDecoder codec, byte[] data, byte[] key, StringBuilder builder) {
        return decodeInto(codec, data, key, builder);
    }

    public static String finishDecoded(ByteDecoder codec, byte[] data, byte[] key, StringBuilder builder) {
        return decodeInto(codec, data, key, builder);
    }

    public static String joinDecoded(ByteDecoder codec, byte[] data, byte[] key, StringBuilder builder, Object value) {
        return decodeInto(codec, data, key, builder, value);
    }

    public static String newBuilderWithStrings(ByteDecoder codec, byte[] data, byte[] key, StringBuilder builder, Object value) {
        return decodeInto(codec, data, key, builder, value);
    }

    // ---- 两段拼接 ----

    private static String appendPair(StringBuilder builder, Object first, Object second) {
        return builder.append(first).append(second).toString();
    }

    public static String appendAll(StringBuilder builder, Object first, Object second) {
        return appendPair(builder, first, second);
    }

    public static String appendAndBuild(StringBuilder builder, Object first, Object second) {
        return appendPair(builder, first, second);
    }

    public static String appendIntAndString(StringBuilder builder, int value, String suffix) {
        return appendPair(builder, value, suffix);
    }

    public static String appendLong(StringBuilder builder, long value, String suffix) {
        return appendPair(builder, value, suffix);
    }

    public static String appendLongAndString(StringBuilder builder, Object value, String suffix) {
        return appendPair(builder, value, suffix);
    }

    public static String appendStringPair(StringBuilder builder, Object first, Object second) {
        return appendPair(builder, first, second);
    }

    public static String appendStrings(StringBuilder builder, Object first, Object second) {
        return appendPair(builder, first, second);
    }

    public static String appendToString(StringBuilder builder, Object first, Object second) {
        return appendPair(builder, first, second);
    }

    public static String appendValue(StringBuilder builder, Object value, String suffix) {
        return appendPair(builder, value, suffix);
    }

    public static String build(StringBuilder builder, Object first, Object second) {
        return appendPair(builder, first, second);
    }

    public static String concat(StringBuilder builder, Object first, Object second) {
        return appendPair(builder, first, second);
    }

    public static String concatValue(StringBuilder builder, Object value, String suffix) {
        return appendPair(builder, value, suffix);
    }

    public static String finish(StringBuilder builder, Object first, Object second) {
        return appendPair(builder, first, second);
    }

    public static String join(StringBuilder builder, Object first, Object second) {
        return appendPair(builder, first, second);
    }

    // ---- 值后接两个结束字符, 如 '\'' 与 '}' ----

    private static String close(StringBuilder builder, Object value, char quote, char end) {
        return builder.append(value).append(quote).append(end).toString();
    }

    public static String appendAndBuild(StringBuilder builder, Object value, char quote, char end) {
        return close(builder, value, quote, end);
    }

    public static String appendAndClose(StringBuilder builder, Object value, char quote, char end) {
        return close(builder, value, quote, end);
    }

    public static String appendChars(StringBuilder builder, Object value, char quote, char end) {
        return close(builder, value, quote, end);
    }

    public static String appendTail(StringBuilder builder, Object value, char quote, char end) {
        return close(builder, value, quote, end);
    }

    public static String build(StringBuilder builder, Object value, char quote, char end) {
        return close(builder, value, quote, end);
    }

    public static String concat(StringBuilder builder, Object value, char quote, char end) {
        return close(builder, value, quote, end);
    }

    public static String finish(StringBuilder builder, Object value, char quote, char end) {
        return close(builder, value, quote, end);
    }

    // ---- 字符串 ----

    public static String concat(Object first, Object second) {
        return String.valueOf(first) + second;
    }

    public static String concatInt(String text, int value) {
        return text + value;
    }

    public static String concatStrings(Object first, Object second) {
        return String.valueOf(first) + second;
    }

    public static String orDefault(String text, String fallback) {
        return text == null ? fallback : text;
    }

    public static String substring(String text, int start, int end) {
        return text.substring(start, end);
    }

    // 去掉末尾 count 个字符, 从 start 开始保留
    public static String trimEnd(String text, int count, int start) {
        return text.substring(start, text.length() - count);
    }

    public static String trimLeadAndEnd(String text, int count, int start) {
        return trimEnd(text, count, start).trim();
    }

    public static String appendString(int resId, StringBuilder builder) {
        return builder.append(ResourceProvider.getInstance().getString(resId)).toString();
    }

    // ---- 新的 StringBuilder ----

    public static StringBuilder builderOf(Object text) {
        return new StringBuilder().append(text);
    }

    public static StringBuilder create(Object text) {
        return new StringBuilder().append(text);
    }

    public static StringBuilder newBuilder(Object text) {
        return new StringBuilder().append(text);
    }

    public static StringBuilder newBuilderWith(Object text) {
        return new StringBuilder().append(text);
    }

    public static StringBuilder of(Object text) {
        return new StringBuilder().append(text);
    }

    public static StringBuilder startWith(Object text) {
        return new StringBuilder().append(text);
    }

    public static StringBuilder newBuilderWithTwo(Object first, Object second) {
        return new StringBuilder().append(first).append(second);
    }

    public static StringBuilder joinToBuilder(Object first, Object second) {
        return new StringBuilder().append(first).append(second);
    }

    public static StringBuilder startConcat(Object first, Object second) {
        return new StringBuilder().append(first).append(second);
    }

    public static String finishConcat(StringBuilder builder, Object value, String end) {
        return appendPair(builder, value, end);
    }

    public static StringBuilder printAndNewBuilder(Throwable e) {
        e.printStackTrace();
        return new StringBuilder();
    }

    public static StringBuilder fromException(Throwable e) {
        return printAndNewBuilder(e);
    }

    // ---- 日志与显示 ----

    public static void logError(StringBuilder builder, String message, Throwable e, String tag) {
        Log.e(tag, builder.append(message).append(e).toString(), e);
    }

    public static void appendExceptionLog(StringBuilder builder, String message, Throwable e, String tag) {
        logError(builder, message, e, tag);
    }

    public static void sendLogFlag(StringBuilder builder, boolean flag, String tag) {
        Log.d(tag, builder.append(flag).toString());
    }

    public static void appendAndLog(StringBuilder builder, String text, String tag) {
        Log.d(tag, builder.append(text).toString());
    }

    public static void appendAndSet(StringBuilder builder, Object value, String suffix, LMTextView view) {
        view.setAppText(appendPair(builder, value, suffix));
    }

    // ---- 数值 ----

    // (to - from) * fraction + offset
    public static float lerp(float to, float from, float fraction, float offset) {
        return (to - from) * fraction + offset;
    }

    public static double sinScale(double radian, double radius, double center) {
        return Math.sin(radian) * radius + center;
    }
}
