package logging;

import android.util.Log;

/** Logs a state flag with its label. */
public class StateLogger {

    public static void logFlag(StringBuilder builder, String label, boolean flag, String tag) {
        Log.d(tag, builder.append(label).append(flag).toString());
    }
}
