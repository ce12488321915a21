package trace;

import android.text.TextUtils;
import android.util.Log;

/** Writes trace lines, a prefix followed by a value, to the log. */
public class TraceLog {
    public static final String TAG = "TraceLog";

    public static void log(StringBuilder builder, Object value) {
        Log.d(TAG, builder.append(value).toString());
    }

    public static void logWithCode(StringBuilder builder, Object code, String tag) {
        Log.d(TextUtils.isEmpty(tag) ? TAG : tag, builder.append(code).toString());
    }

    /** Writes one trace line under the tag; a line meant for the file is logged as info. */
    public static void write(String tag, String message, boolean writeToFile) {
        String name = TextUtils.isEmpty(tag) ? TAG : tag;
        if (writeToFile) {
            Log.i(name, message);
        } else {
            Log.d(name, message);
        }
    }

    public static void logWithText(StringBuilder builder, String text, String tag) {
        Log.d(TextUtils.isEmpty(tag) ? TAG : tag, builder.append(text).toString());
    }
}
