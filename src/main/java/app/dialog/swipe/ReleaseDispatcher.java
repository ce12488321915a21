package app.dialog.swipe;

import android.os.Handler;
import android.os.HandlerThread;

import app.dialog15.DebugFlags;

/**
 * Runs the release of players on a thread of its own, so that a slow native release never holds
 * the thread that stops the playback.
 */
public class ReleaseDispatcher {
    public static volatile ReleaseDispatcher instance;

    public final HandlerThread thread;
    public final Handler handler;
    public final DebugFlags flags;

    public ReleaseDispatcher(HandlerThread thread, DebugFlags flags) {
        this.thread = thread;
        this.handler = new Handler(thread.getLooper());
        this.flags = flags;
    }

    /** A dispatcher on a new started thread of the given name (a default name when null). */
    public static ReleaseDispatcher create(String name, DebugFlags flags) {
        HandlerThread thread = new HandlerThread(name == null ? "player-release" : name);
        thread.start();
        return new ReleaseDispatcher(thread, flags);
    }
}
