package com.beldetia.apollo.watcher;

/**
 * The lifecycle state an activity was last seen in.
 */
public enum ActivityState {
    CREATED,
    STARTED,
    RESUMED,
    PAUSED,
    STOPPED,
    DESTROYED
}
