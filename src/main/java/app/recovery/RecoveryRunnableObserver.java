/*
 * Forwards every lifecycle event it receives to the wrapped MessageRecoveryTask's
 * lifecycleRegistry, so the runnable's lifecycle mirrors the observed owner's. The owner argument
 * itself is ignored; only the event is passed on.
 */
package app.recovery;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.app.message.recovery.MessageRecoveryTask;

public final class RecoveryRunnableObserver implements LifecycleEventObserver {
    public final MessageRecoveryTask runnable;

    public RecoveryRunnableObserver(MessageRecoveryTask runnable) {
        this.runnable = runnable;
    }

    @Override
    public final void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        runnable.lifecycleRegistry.handleLifecycleEvent(event);
    }
}
