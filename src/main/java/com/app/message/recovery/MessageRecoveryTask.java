package com.app.message.recovery;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import app.recovery.RecoveryLauncher;

/**
 * Reloads the message sessions after the IM connection is recovered. Its lifecycle follows the
 * page it is bound to (through an observer that forwards the page's events), and a run after that
 * page is destroyed does nothing.
 */
public class MessageRecoveryTask implements LifecycleOwner, Runnable {

    public final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    @Override
    public void run() {
        if (lifecycleRegistry.getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        new RecoveryLauncher(this).run();
    }
}
