package logging;

import android.util.Log;

import java.nio.charset.StandardCharsets;

public class ByteLogger {

    // logs the message under the tag, both read as UTF-8, undecoded
    public void log(byte[] tag, byte[] message) {
        Log.d(new String(tag, StandardCharsets.UTF_8), new String(message, StandardCharsets.UTF_8));
    }
}
