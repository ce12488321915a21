package app.util;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The wait for an answer to an invite: running while it lasts; timeoutTask, posted on the shared
 * handler, ends it. The live room stops it when it closes.
 */
public class InviteTimer {
    public static InviteTimer instance;

    public final AtomicBoolean running = new AtomicBoolean(false);

    public final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            running.set(false);
        }
    };

    public static synchronized InviteTimer getInstance() {
        if (instance == null) {
            instance = new InviteTimer();
        }
        return instance;
    }
}
