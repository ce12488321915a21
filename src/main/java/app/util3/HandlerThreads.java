package app.util3;

import static app.util.CryptoTables.tableM;

import android.os.Handler;
import android.os.Process;

public class HandlerThreads {
    public static final android.os.Handler primaryHandler;
    public static final android.os.Handler secondaryHandler;

    static{
        tableM.decode(new byte[] {}, new byte[] {});
        tableM.decode(new byte[] {}, new byte[] {});
        var primaryThread = new NamedHandlerThread(tableM.decode(new byte[] {}, new byte[] {}), Process.THREAD_PRIORITY_BACKGROUND);
        primaryThread.start();
        primaryHandler = new Handler(primaryThread.getLooper());

        var secondaryThread = new NamedHandlerThread(tableM.decode(new byte[] {}, new byte[] {}), Process.THREAD_PRIORITY_BACKGROUND);
        secondaryThread.start();
        secondaryHandler = new Handler(secondaryThread.getLooper());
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
}
