/*
 * Removes one registry entry when the watched lifecycle reaches DESTROYED, so callbacks registered
 * against a LifecycleOwner do not outlive it. The kind given at construction decides how owner is
 * cast: 0 means a LifecycleCallbackRegistry and any other value means an ObserverRegistry. key is
 * the id that registry handed out.
 */
package app.lifecycle.observers;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class RemoveOnDestroyObserver implements LifecycleEventObserver {
    public final int kind;
    public final Object owner;
    public final int key;

    public RemoveOnDestroyObserver(Object owner, int key, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.key = key;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // A kind that does not match the real class of owner makes the cast below throw
        // ClassCastException on the first lifecycle event.
        switch (this.kind) {
            default:
                ObserverRegistry registry1 = (ObserverRegistry) this.owner;
                int key1 = this.key;
                int defaultKind = ObserverRegistry.KIND_DEFAULT;
                if (event.getTargetState() == Lifecycle.State.DESTROYED) {
                    registry1.callbacks.remove(key1);
                }
                break;
            case 0:
                LifecycleCallbackRegistry registry0 = (LifecycleCallbackRegistry) this.owner;
                int key0 = this.key;
                if (event.getTargetState() == Lifecycle.State.DESTROYED) {
                    registry0.callbacks.remove(key0);
                }
                break;
        }
    }
}
