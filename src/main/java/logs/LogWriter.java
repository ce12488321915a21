package logs;

import android.util.Log;

// Writes a log line under its tag; the flag marks a line that is always kept, others are debug lines.
public final class LogWriter {

    private LogWriter() {
    }

    public static void write(String tag, String message, boolean always) {
        if (always) {
            Log.i(tag, String.valueOf(message));
        } else {
            Log.d(tag, String.valueOf(message));
        }
    }
}
