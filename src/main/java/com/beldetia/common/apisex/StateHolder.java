/*
 * Holds the current SignatureEntry with a version number and pushes each accepted change to
 * registered StateListeners. update accepts an entry only when it is non-null, not older than the
 * stored version and not equal to the current one, and then calls notifyListeners. notifyListeners
 * calls the listeners directly on the main thread and otherwise posts to the handler. The
 * constructor seeds an initial entry at version 1 and ties the handler to the constructing
 * thread's Looper. Access to the listener list is guarded by lock, while update synchronizes on
 * the holder itself.
 */
package com.beldetia.common.apisex;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class StateHolder {
    /**
     * volatile so threads reading current outside update see the latest assignment.
     */
    public volatile SignatureEntry current;
    public List<StateListener> listeners;
    public int version = 0;

    public Object lock = new Object();
    public Handler handler;

    public StateHolder() {
        // Looper.myLooper() is null on a thread without a Looper, so the holder must be built on a
        // Looper thread; posted deliveries run on that thread.
        handler = new Handler(Looper.myLooper());
        // listeners is still null here, so the seed only sets current and version to 1 without
        // notifying anyone.
        update(SignatureEntry.fromJson(0L, 0L, null), 1);
    }

    /**
     * Holding lock during iteration keeps removeListener on other threads from changing the list
     * mid-loop.
     */
    public final void notifyListeners(SignatureEntry entry, int version) {
        synchronized (lock) {
            if (null == listeners) return ;
            if (Looper.getMainLooper() == Looper.myLooper()) {
                for (StateListener listener : listeners) {
                    listener.onStateChanged(entry, version);
                }
            } else {
                // Off the main thread, delivery is deferred by posting a runnable that carries
                // this holder, the entry and the version.
                handler.post(new androidx.media3.exoplayer.drm.j_2(this, entry, version, 0x04));
            }
        }
    }

    public void removeListener(StateListener listener) {
        synchronized (lock) {
            if (null == listeners) return ;
            listeners.remove(listener);
        }
    }

    /**
     * Replaces the current entry unless the version is older or the entry is unchanged,
     * then notifies the listeners.
     */
    public synchronized boolean update(SignatureEntry entry, int version) {
        if (null == entry) return false;
        // An equal version is accepted: with version 3 stored, a version-2 update returns false
        // and a different entry at version 3 is applied.
        if (version < this.version) return false;
        if (null != current && current.equals(entry)) return false;
        current = entry; this.version = version;
        // Called while holding this holder's monitor, so the lock order is always the holder
        // first, then lock.
        notifyListeners(current, version);
        return true;
    }
}
