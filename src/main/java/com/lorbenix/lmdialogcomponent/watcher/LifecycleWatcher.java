package com.lorbenix.lmdialogcomponent.watcher;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Counts the started activities that WatcherCallbacks reports: the app is in the foreground while
 * at least one is started, and the listeners hear of each change.
 */
public final class LifecycleWatcher {

    private static final List<LifecycleListener> listeners = new CopyOnWriteArrayList<>();
    private static int startedCount;

    private LifecycleWatcher() {
    }

    public static void addListener(LifecycleListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(LifecycleListener listener) {
        listeners.remove(listener);
    }

    public static boolean isForeground() {
        return startedCount > 0;
    }

    static void onActivityStarted() {
        startedCount++;
        if (startedCount == 1) {
            for (LifecycleListener listener : listeners) {
                listener.onForeground();
            }
        }
    }

    static void onActivityStopped() {
        if (startedCount == 0) {
            return;
        }
        startedCount--;
        if (startedCount == 0) {
            for (LifecycleListener listener : listeners) {
                listener.onBackground();
            }
        }
    }
}
