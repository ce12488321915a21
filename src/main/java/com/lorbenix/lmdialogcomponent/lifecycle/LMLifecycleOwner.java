package com.lorbenix.lmdialogcomponent.lifecycle;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

/**
 * A lifecycle the dialog component drives by hand: one per activity, fed by
 * ActivityLifecycleWatcher, and one per dialog (LMDialogLifecycleOwner). init creates it and
 * release destroys it; the events between go straight to its registry.
 */
public class LMLifecycleOwner implements LifecycleOwner {

    public final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
    /** The same registry as lifecycleRegistry. */
    public final LifecycleRegistry registry = lifecycleRegistry;

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    public void init() {
        dispatchCreate();
    }

    public void release() {
        dispatchDestroy();
    }

    public void dispatchCreate() {
        if (lifecycleRegistry.getCurrentState() == Lifecycle.State.INITIALIZED) {
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        }
    }

    /**
     * Moves down through pause and stop first, so observers see each event on the way out.
     */
    public void dispatchDestroy() {
        Lifecycle.State state = lifecycleRegistry.getCurrentState();
        if (state == Lifecycle.State.INITIALIZED || state == Lifecycle.State.DESTROYED) {
            return;
        }
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }
}
