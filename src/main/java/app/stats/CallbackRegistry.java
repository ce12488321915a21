/*
 * Holds one application-wide registry of push listener entries, each pairing a PushListener with
 * an integer priority, tied to the Context given on first access.
 */
package app.stats;

import android.content.Context;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import app.push4.PushListener;

public class CallbackRegistry {

    public Context context;
    public ArrayList<Entry> listeners;

    public static CallbackRegistry instance = null;

    /**
     * Pairs a listener with its priority; nothing in this class sorts or reads the list, so any
     * ordering by priority is left to the code that uses it.
     */
    public static class Entry {
        public PushListener callback;
        public int priority;

        public Entry(PushListener listener, int priority, int extra) {
            this.callback = listener;
            this.priority = priority;
        }
    }
    static {
        byte[] data = {};
        byte[] key = {-45, 16};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);

    }

    public CallbackRegistry(Context ctx) {
        this.listeners = new ArrayList<>();
        this.context = ctx;
    }

    /**
     * Synchronized so only one registry is created; a null ctx before the first creation returns
     * null, and once one exists, later contexts are ignored.
     */
    public static synchronized CallbackRegistry getInstance(Context ctx) {
        if (instance == null && ctx != null) {
            instance = new CallbackRegistry(ctx);
        }
        return instance;
    }
}
