package com.beldetia.apollo.watcher;

import android.content.Context;

/**
 * The context that a handler processor shows its UI in: the activity in front.
 */
public class WatcherContext {
    private final Context context;

    public WatcherContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
