package app.debug.trace;

import android.util.Log;

import java.nio.charset.StandardCharsets;

/** Writes a hidden trace message, left undecoded, to the log. */
public class Tracer {
    public final String tag;

    public Tracer(String tag) {
        this.tag = tag;
    }

    public void trace(byte[] data, byte[] key) {
        Log.d(tag, new String(data, StandardCharsets.UTF_8));
    }
}
