/*
 * Process-wide holder for a push token, a Context, prefix and suffix strings and a PushHandler. It
 * is created lazily through double-checked locking in getInstance. TokenCompleteListener writes
 * the token field directly; getToken logs it and returns it. ReportRunnable reads the context and
 * the handler.
 */
package app.tracking;

import android.content.Context;

import app.connection.FileLogger;

import push.store.PushHandler;

import java.nio.charset.StandardCharsets;

public class SessionState {
    /**
     * volatile makes sure a thread that sees a non-null instance also sees it fully constructed.
     */
    public static volatile SessionState instance;
    public static final String logTag;
    public Context context;
    public String token;
    public String suffix = "";
    public String prefix = "";
    public final PushHandler handler = new PushHandler();

    static {
        byte[] data = {};
        byte[] mask = {1, 93};
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= mask.length) {
                k = 0;
            }
            data[i] ^= mask[k];
        }
        logTag = new String(data, StandardCharsets.UTF_8);
    }

    public static SessionState getInstance() {
        if (instance == null) {
            synchronized (SessionState.class) {
                // The second check, made under the class lock, stops two threads that both passed
                // the first check from each creating an instance.
                if (instance == null) {
                    instance = new SessionState();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null until something, such as TokenCompleteListener, assigns the token; every call
     * writes a log entry first.
     */
    public synchronized String getToken() {
        StringBuilder builder = new StringBuilder();
        byte[] data = {};
        byte[] mask = {-120, 73};
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= mask.length) {
                k = 0;
            }
            data[i] ^= mask[k];
        }
        FileLogger.logEvent(logTag, builder.append(new String(data, StandardCharsets.UTF_8)).append(token).toString());
        return token;
    }
}
