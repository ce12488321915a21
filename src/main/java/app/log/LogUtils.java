package app.log;

import android.util.Log;

import codec.ByteDecoder;
import com.applovin.impl.sdk.v_2;

public final class LogUtils {

    private static final String TAG = "LogUtils";

    private LogUtils() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void logWithTag(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    // appends the decoded text to the builder and logs it; the flag marks a line that is always kept
    public static void d(ByteDecoder codec, byte[] data, byte[] key, StringBuilder builder, boolean always) {
        postLogMessage(codec, data, key, builder, always);
    }

    public static void postLogMessage(ByteDecoder codec, byte[] data, byte[] key, StringBuilder builder, boolean always) {
        String message = builder.append(codec.decode(data, key)).toString();
        if (always) {
            Log.i(TAG, message);
        } else {
            Log.d(TAG, message);
        }
    }

    public static void sendLogFlag(StringBuilder builder, boolean flag, String tag) {
        Log.d(tag, builder.append(flag).toString());
    }

    public static void appendAndLog(StringBuilder builder, int value, String tag) {
        Log.d(tag, builder.append(value).toString());
    }

    public static void appendAndLog(StringBuilder builder, String text, v_2 logger, String tag) {
        logger.a(tag, builder.append(text).toString());
    }
}
