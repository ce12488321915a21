package com.beldetia.apollo.watcher;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the listeners of the app's foreground state and tells them when it changes.
 * ApplicationWatcher reports the changes.
 */
public class AppStateWatcher {

    public static final String TAG = "AppStateWatcher";

    public final List<AppStateListener> listeners = new CopyOnWriteArrayList<>();
    public boolean foreground;

    public static final class Holder {
        public static final AppStateWatcher INSTANCE = new AppStateWatcher();
    }

    /** Tells the listeners about a change of the foreground state; the same state twice is told once. */
    public void setForeground(boolean foreground) {
        if (this.foreground == foreground) {
            return;
        }
        this.foreground = foreground;
        for (AppStateListener listener : listeners) {
            if (foreground) {
                listener.onForeground();
            } else {
                listener.onBackground();
            }
        }
    }
}
