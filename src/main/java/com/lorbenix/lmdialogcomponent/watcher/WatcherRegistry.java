package com.lorbenix.lmdialogcomponent.watcher;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The activities WatcherCallbacks has seen, keyed as ActivityHelper keys them, the one last
 * brought forward, and the watchers told of each lifecycle event.
 */
public final class WatcherRegistry {

    public static final String tag = WatcherRegistry.class.getSimpleName();

    public static final class SingletonHolder {
        public static final WatcherRegistry instance = new WatcherRegistry();
    }

    public final List<ActivityWatcher> watchers = new CopyOnWriteArrayList<>();
    public final Map<Integer, WatchedActivity> activities = new ConcurrentHashMap<>();
    public volatile WatchedActivity current;
}
