/*
 * Gives shared access to one Handler bound to the main looper. It is created lazily under LOCK, so
 * concurrent first calls build only one.
 */
package app.async;

import android.os.Handler;
import android.os.Looper;

import app.util.IdleQueueHandler;

public class MainHandler {

    public final static Object LOCK = new Object();

    public static Handler handler;

    public static Handler getHandler() {
        synchronized (LOCK) {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            return handler;
        }
    }

    public static void post(Runnable runnable) {
        getHandler().post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        getHandler().postDelayed(runnable, delayMillis);
    }

    public static void removeCallbacks(Runnable runnable) {
        getHandler().removeCallbacks(runnable);
    }

    public static void post2(Runnable runnable) {
        post(runnable);
    }

    public static void postDelayed2(Runnable runnable, long delayMillis) {
        postDelayed(runnable, delayMillis);
    }

    public static void removeCallbacks2(Runnable runnable) {
        removeCallbacks(runnable);
    }

    /**
     * On the main thread the task runs inline and finishes before this returns. From any other
     * thread it is queued and runs later.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            getHandler().post(runnable);
        }
    }

    /**
     * A thread without a looper gets null from myLooper, so it reports false.
     */
    public static boolean isMainThread() {
        return getHandler().getLooper() == Looper.myLooper();
    }

    /** The task runs once the main thread's queue has gone idle. */
    public static void postWhenIdle(Runnable runnable) {
        Looper.getMainLooper().getQueue().addIdleHandler(new IdleQueueHandler(runnable));
    }
}
