/*
 * getInstance lazily creates one render HandlerThread and starts it before returning. It uses
 * double-checked locking on the volatile instance, so only one thread creates it, and sCount gives
 * each created thread a numbered name.
 */
package app.render;

import android.os.HandlerThread;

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
