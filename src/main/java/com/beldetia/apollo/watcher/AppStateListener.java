package com.beldetia.apollo.watcher;

/**
 * Told when the app goes to the background and comes back to the foreground.
 */
public interface AppStateListener {

    void onBackground();

    void onForeground();
}
