package app.util;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds back the work posted for a view until the view is ready: before that the work waits in
 * pending, and whoever sets ready posts what waits to the handler.
 */
public class ReadyGate {
    public final Handler handler;
    public volatile boolean ready;
    public final List<Runnable> pending = new ArrayList<>();

    public ReadyGate(Handler handler) {
        this.handler = handler;
    }
}
