package app.log;

import android.util.Log;

import codec.ByteDecoder;

// 日志拼接：把解码出的片段、值接到 builder 上再写日志
public final class LogHelper {

    private static final String TAG = "LogHelper";

    private LogHelper() {
    }

    public static void print(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void appendAndLog(StringBuilder builder, String suffix) {
        Log.d(TAG, builder.append(suffix).toString());
    }

    public static void appendDecodedAndLog(ByteDecoder codec, byte[] data, byte[] key, StringBuilder builder) {
        Log.d(TAG, builder.append(codec.decode(data, key)).toString());
    }

    public static void appendDecodedAndPrint(ByteDecoder codec, byte[] data, byte[] key, StringBuilder builder) {
        Log.i(TAG, builder.append(codec.decode(data, key)).toString());
    }

    // the flag marks a line that is always kept; others are logged at debug level
    public static void writeDecodedLog(ByteDecoder codec, byte[] data, byte[] key, StringBuilder builder, boolean always) {
        String message = builder.append(codec.decode(data, key)).toString();
        if (always) {
            Log.i(TAG, message);
        } else {
            Log.d(TAG, message);
        }
    }

    public static String appendDecoded(ByteDecoder codec, byte[] data, byte[] key, StringBuilder builder, String value) {
        return builder.append(codec.decode(data, key)).append(value).toString();
    }

    public static void appendValueAndLog(StringBuilder builder, Object value, String tag) {
        Log.d(tag, builder.append(value).toString());
    }

    public static void appendLog(StringBuilder builder, boolean value, String tag) {
        Log.d(tag, builder.append(value).toString());
    }

    public static void logBoolean(StringBuilder builder, String prefix, boolean value, String tag) {
        Log.d(tag, builder.append(prefix).append(value).toString());
    }

    public static void logError(StringBuilder builder, String message, Throwable e, String tag) {
        Log.e(tag, builder.append(message).append(e).toString(), e);
    }
}
