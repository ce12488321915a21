package app.battle;

import android.os.Handler;
import android.os.Looper;

/**
 * The handler of the main thread, for posting work to the UI thread.
 */
public class MainThread {

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
}
