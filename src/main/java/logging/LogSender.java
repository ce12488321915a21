package logging;

import android.util.Log;

// Writes a live room's log line, tagged with the room.
public final class LogSender {

    private static final String TAG = "LogSender";

    private LogSender() {
    }

    public static void sendLog(CharSequence message, String roomId) {
        Log.i(TAG, "[" + roomId + "] " + message);
    }
}
