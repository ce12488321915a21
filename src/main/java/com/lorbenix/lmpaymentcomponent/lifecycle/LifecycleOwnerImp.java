package com.lorbenix.lmpaymentcomponent.lifecycle;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

/**
 * A lifecycle owned by no screen, moved by hand. It starts created, so that it can be destroyed at
 * once to stand for an activity that is already gone.
 */
public class LifecycleOwnerImp implements LifecycleOwner {

    public final LifecycleRegistry lifecycleRegistry = LifecycleRegistry.createUnsafe(this);

    public LifecycleOwnerImp() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }
}
