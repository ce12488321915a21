/*
 * Forwards each lifecycle event it observes to the wrapped MessageRecoveryTask's
 * lifecycleRegistry, keeping the task's lifecycle in step with the observed owner. Only the event
 * is passed on.
 */
package app.recovery;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.app.message.recovery.MessageRecoveryTask;

public final class RecoveryTaskObserver implements LifecycleEventObserver {
    public final MessageRecoveryTask task;

    public RecoveryTaskObserver(MessageRecoveryTask task) {
        this.task = task;
    }

    @Override
    public final void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        task.lifecycleRegistry.handleLifecycleEvent(event);
    }
}
