package app.logging;

import android.util.Log;

// Logs an error: the builder's text, the message and the exception, under the tag.
public final class Log3 {

    private Log3() {
    }

    public static void logError(StringBuilder builder, String message, Throwable e, String tag) {
        Log.e(tag, builder.append(message).append(e).toString(), e);
    }
}
