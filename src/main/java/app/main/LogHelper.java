/*
 * Lazily created singleton that logs a LogSink. It appends the sink between two decoded text
 * fragments and hands the message to ViewUtils.appendLogF under the decoded TAG. It then keeps the
 * sink in its field, so the field holds the sink from the most recent log call.
 */
package app.main;

import app.text3.ViewUtils;

import java.nio.charset.StandardCharsets;

public class LogHelper {
    public static LogHelper instance;

    public static final String TAG;

    static {
        // XOR-decode with a repeating key
        byte[] data = {};
        byte[] key = {10, -2};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        TAG = new String(data, StandardCharsets.UTF_8);
    }

    public interface LogSink {
    }

    /**
     * Double-checked locking: the second null test inside the lock stops two threads that both saw
     * null from each creating an instance.
     */
    public static LogHelper getInstance() {
        if (instance == null) {
            synchronized (LogHelper.class) {
                if (instance == null) {
                    instance = new LogHelper();
                }
            }
        }
        return instance;
    }

    public LogSink sink;

    public void log(LogSink sink) {
        String tag = TAG;
        StringBuilder builder = new StringBuilder();
        // XOR-decode with a repeating key
        byte[] prefix = {};
        byte[] prefixKey = {14, -44};
        int i = 0;
        int k = 0;
        while (i < 12) {
            if (k >= 2) {
                k = 0;
            }
            prefix[i] ^= prefixKey[k];
            i++;
            k++;
        }
        // The sink is appended through its toString, so a null sink adds the text null.
        StringBuilder message = builder.append(new String(prefix, StandardCharsets.UTF_8)).append(sink);
        byte[] label = {};
        byte[] labelKey = {-46, -72};
        int j = 0;
        int m = 0;
        while (j < 16) {
            if (m >= 2) {
                m = 0;
            }
            label[j] ^= labelKey[m];
            j++;
            m++;
        }
        // The false argument and the tag are passed on to ViewUtils.appendLogF; the sink is stored
        // only after that call returns, so an exception there leaves the earlier sink in place.
        ViewUtils.appendLogF(message, new String(label, StandardCharsets.UTF_8), false, tag);
        this.sink = sink;
    }
}
