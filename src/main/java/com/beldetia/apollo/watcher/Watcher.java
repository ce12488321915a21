package com.beldetia.apollo.watcher;

/**
 * Something that watches the app once it is started.
 */
public interface Watcher {
    void start();
}
