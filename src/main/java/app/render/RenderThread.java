/*
 * getInstance lazily creates one render HandlerThread and starts it before returning. It uses
 * double-checked locking on the volatile instance, so only one thread creates it, and sCount gives
 * each created thread a numbered name.
 */
package app.render;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicInteger;

public final class RenderThread extends HandlerThread {
    public static final AtomicInteger sCount = new AtomicInteger(0);

    public static RenderThread getInstance() {
        if (null == instance) {
            synchronized (RenderThread.class) {
                if (instance == null) {
                    instance = new RenderThread("LMRender-" + sCount.incrementAndGet());
                    instance.start();
                }
            }
        }
        return instance;
    }
    public static volatile RenderThread instance;

    // Handlers on this thread's looper, set by create: the first runs pipeline tasks, the second
    // takes camera frames.
    public volatile Handler primaryHandler;
    public volatile Handler secondaryHandler;

    // Starts a render thread of the given name and returns it with its handlers ready.
    public static RenderThread create(String name) {
        RenderThread thread = new RenderThread(name);
        thread.start();
        Looper looper = thread.getLooper();
        thread.primaryHandler = new Handler(looper);
        thread.secondaryHandler = new Handler(looper);
        return thread;
    }

    public boolean postTask(Runnable task) {
        Handler handler = primaryHandler;
        return handler != null && handler.post(task);
    }

    public void shutdown() {
        primaryHandler = null;
        secondaryHandler = null;
        quitSafely();
    }

    public RenderThread(String name) {
        super(name);
    }
    @Override
    public void onLooperPrepared() {

    }
    public RenderThread() {
        super("LMRender");
    }

    @Override
    public void run() {
        // Priority is raised before super.run, so the looper and all work posted to it run at
        // display priority.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_DISPLAY);
        super.run();
    }
}
