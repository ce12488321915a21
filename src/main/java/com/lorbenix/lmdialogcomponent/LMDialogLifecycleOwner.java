/*
 * Forwards events from another Lifecycle into this owner's registry once attach has run, so a
 * dialog's lifecycle can follow an outer one.
 */
package com.lorbenix.lmdialogcomponent;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.lorbenix.lmdialogcomponent.lifecycle.LMLifecycleOwner;

public class LMDialogLifecycleOwner extends LMLifecycleOwner implements LifecycleEventObserver {

    /**
     * False until attach, and while false every event is dropped.
     */
    public boolean enabled;

    public Lifecycle lifecycle;

    /**
     * True from init, which runs once the dialog's view is bound, until the owner is destroyed;
     * the fragment saves the dialog's state only while it is set.
     */
    public boolean viewCreated;

    @Override
    public void init() {
        viewCreated = true;
        super.init();
    }

    @Override
    public void dispatchDestroy() {
        viewCreated = false;
        super.dispatchDestroy();
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (!enabled) {
            return;
        }
        switch (event) {
            // Create and destroy go through the inherited dispatch helpers, while the other events
            // go straight to lifecycleRegistry. ON_ANY falls through to default and is ignored.
            case ON_CREATE:
                dispatchCreate();
                break;
            case ON_START:
                lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
                break;
            case ON_RESUME:
                lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
                break;
            case ON_PAUSE:
                lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
                break;
            case ON_STOP:
                lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
                break;
            case ON_DESTROY:
                dispatchDestroy();
                break;
            default:
                break;
        }
    }

    /**
     * Enables forwarding even when lifecycle is null. With androidx LifecycleRegistry, addObserver
     * replays events up to the current state, so onStateChanged can run inside this call.
     */
    public void attach(Lifecycle lifecycle) {
        this.enabled = true;
        this.lifecycle = lifecycle;
        if (this.lifecycle != null) {
            this.lifecycle.addObserver(this);
        }
    }

    /**
     * Follows the lifecycle of the fragment's host from now on.
     */
    public void bindHostLifecycle(Lifecycle lifecycle) {
        attach(lifecycle);
    }

    public void bindLifecycle(Lifecycle lifecycle) {
        attach(lifecycle);
    }
}
