package com.lorbenix.lmdialogcomponent.watcher;

/** Told when the app comes to the foreground and when it goes to the background. */
public interface LifecycleListener {

    void onForeground();

    void onBackground();
}
