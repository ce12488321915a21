/*
 * A lifecycle observer that, once its owner is DESTROYED, detaches itself and calls
 * TimerManager.cancel(null), which only makes sure the timer thread is started.
 */
package com.beldetia.apollo.timer;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

class Tinker$2 implements LifecycleEventObserver {
    @Override // androidx.lifecycle.LifecycleEventObserver
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (source.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            // Removing the observer first keeps later lifecycle events from reaching this code
            // again.
            source.getLifecycle().removeObserver(this);
            TimerManager.cancel(null);
        }
    }
}
