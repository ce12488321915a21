package background;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * A background thread with a handler for posting work to it; quitting the thread ends it.
 */
public class BackgroundWorker {
    public final HandlerThread thread;
    public Handler handler;

    public BackgroundWorker() {
        thread = new HandlerThread("BackgroundWorker");
        thread.start();
        handler = new Handler(thread.getLooper());
    }
}
