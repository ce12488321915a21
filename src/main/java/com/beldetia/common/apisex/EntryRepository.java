package com.beldetia.common.apisex;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.List;

/**
 * The shared home of the signing components: ApiSexSetupTask puts them in at startup. cache holds
 * the current entry and its listeners, storage the file it is kept in, stateHolder schedules the
 * requests for a new one, and listeners hear each request's result.
 */
public class EntryRepository {
    public SignerMarker settings;
    public StateHolder cache;
    public CacheDirectory storage;
    public RequestScheduler stateHolder;
    public List<ResultCallback> listeners;

    public static class Holder {
        public static final EntryRepository INSTANCE = new EntryRepository();
    }

    public SignatureEntry getCurrentEntry() {
        return cache == null ? null : cache.current;
    }

    // The signature of the current entry while it is valid, else null.
    public String getSignature() {
        SignatureEntry entry = getCurrentEntry();
        return entry != null && entry.isValid() ? entry.signature : null;
    }

    // Adds the listener to the cache until the owner is destroyed, and tells it the current entry.
    public void observe(LifecycleOwner owner, StateListener listener) {
        StateHolder holder = cache;
        if (holder == null) return;
        synchronized (holder.lock) {
            if (holder.listeners == null) {
                holder.listeners = new ArrayList<>();
            }
            if (!holder.listeners.contains(listener)) {
                holder.listeners.add(listener);
            }
        }
        if (owner != null) {
            owner.getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        holder.removeListener(listener);
                        source.getLifecycle().removeObserver(this);
                    }
                }
            });
        }
        SignatureEntry current = holder.current;
        if (current != null) {
            listener.onStateChanged(current, holder.version);
        }
    }
}
