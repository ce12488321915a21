package logops;

import android.util.Log;

import codec.ByteDecoder;

// Finishes a log line with a decoded part and writes it; the flag marks a line that is always kept.
public final class LogOps {

    private static final String TAG = "LogOps";

    private LogOps() {
    }

    public static void writeDecodedLog(ByteDecoder codec, byte[] data, byte[] key, StringBuilder builder, boolean always) {
        String message = builder.append(codec.decode(data, key)).toString();
        if (always) {
            Log.i(TAG, message);
        } else {
            Log.d(TAG, message);
        }
    }
}
