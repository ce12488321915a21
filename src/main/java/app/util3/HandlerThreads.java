/*
 * Owns two background looper threads and a handler on the main looper, and routes posted tasks to
 * them. Both background threads start the first time the class is touched. Every getter and post
 * variant resolves to one of these three handlers, and workerThread is the same thread that serves
 * the secondary handler. The posting methods lock on the class, although the handler fields are
 * final and fixed once class setup ends.
 */
package app.util3;

import static app.util.CryptoTables.tableM;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

public class HandlerThreads {
    public static final android.os.Handler primaryHandler;
    public static final android.os.Handler secondaryHandler;
    public static final HandlerThread workerThread;
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    static{
        tableM.decode(new byte[] {}, new byte[] {});
        tableM.decode(new byte[] {}, new byte[] {});
        var primaryThread = new NamedHandlerThread(tableM.decode(new byte[] {}, new byte[] {}), Process.THREAD_PRIORITY_BACKGROUND);
        primaryThread.start();
        // getLooper waits until the newly started thread has created its looper, so the handler
        // can be built right away.
        primaryHandler = new Handler(primaryThread.getLooper());

        var secondaryThread = new NamedHandlerThread(tableM.decode(new byte[] {}, new byte[] {}), Process.THREAD_PRIORITY_BACKGROUND);
        secondaryThread.start();
        secondaryHandler = new Handler(secondaryThread.getLooper());
        // workerThread is the same object as the secondary thread, not a third thread.
        workerThread = secondaryThread;
    }

    public static Handler getSecondaryHandler(){
        synchronized (HandlerThreads.class){
            return secondaryHandler;
        }
    }

    public static Handler getPrimaryHandler(){
        synchronized (HandlerThreads.class){
            return primaryHandler;
        }
    }

    public static void postSecondary(Runnable callback){
        synchronized (HandlerThreads.class){
            secondaryHandler.post(callback);
        }
    }

    @Deprecated
    public static void postSecondaryDelayed(Runnable callback, long inMillis){
        synchronized (HandlerThreads.class){
            secondaryHandler.postDelayed(callback, inMillis);
        }
    }

    public static void postPrimary(Runnable callback){
        synchronized (HandlerThreads.class){
            primaryHandler.post(callback);
        }
    }


    /** The handler of the primary background thread. */
    public static Handler getHandler() {
        return getPrimaryHandler();
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    /** The secondary background thread. */
    public static HandlerThread getWorkerThread() {
        return workerThread;
    }

    /** Runs the task on the primary background thread. */
    public static void post(Runnable callback) {
        postPrimary(callback);
    }

    public static void execute(Runnable callback) {
        // Same as post: the task runs on the primary thread.
        postPrimary(callback);
    }

    /** Runs the task on the secondary background thread. */
    public static void runInBackground(Runnable callback) {
        postSecondary(callback);
    }

    public static void runOnWorker(Runnable callback) {
        // Same as runInBackground: the task runs on the secondary thread.
        postSecondary(callback);
    }
}
