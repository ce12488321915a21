package app.launch;

import androidx.lifecycle.LifecycleOwner;

import app.lifecycle.observers.ObserverCallback;
import app.lifecycle.observers.ObserverRegistry;

/**
 * Gives a page that opens a live room the id the room hands its result back under: the callback
 * is kept in the shared ObserverRegistry while the page lives.
 */
public class EnterSourceManager {

    public static class Holder {
        public static final EnterSourceManager INSTANCE = new EnterSourceManager();
    }

    public int getEnterSource(LifecycleOwner page, ObserverCallback callback) {
        return ObserverRegistry.ObserverRegistryHolder.INSTANCE.register(page, callback);
    }
}
