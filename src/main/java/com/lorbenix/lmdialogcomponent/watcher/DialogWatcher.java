package com.lorbenix.lmdialogcomponent.watcher;

/**
 * Whether the dialog component's activity callbacks are installed; watchers are only added to
 * WatcherRegistry once they are, since nothing would call them before.
 */
public final class DialogWatcher {

    public static final class SingletonHolder {
        public static final DialogWatcher instance = new DialogWatcher();
    }

    public volatile boolean registered;

    public boolean isReady() {
        return registered;
    }
}
