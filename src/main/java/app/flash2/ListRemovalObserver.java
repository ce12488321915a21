/*
 * LifecycleEventObserver created by ChangeNotifier.register, holding one listener together with
 * its list type and owning notifier. When the lifecycle reaches ON_DESTROY it removes that
 * listener from the list the type selects, using the same 0-versus-other rule as ChangeNotifier.
 */
package app.flash2;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class ListRemovalObserver implements LifecycleEventObserver {
    public final int type;
    public final ChangeNotifier.ChangeListener listener;
    public final ChangeNotifier owner;

    @Override
    public final void onStateChanged(LifecycleOwner obj, Lifecycle.Event event) {
        ChangeNotifier owner = this.owner;
        int type = this.type;
        ChangeNotifier.ChangeListener listener = this.listener;
        // Only ON_DESTROY acts; each registration has its own observer, so a listener added twice
        // is removed once per observer.
        if (event == Lifecycle.Event.ON_DESTROY) {
            (type == 0 ? owner.primaryListeners : owner.secondaryListeners).remove(listener);
        }
    }

    public ListRemovalObserver(ChangeNotifier owner, int type, ChangeNotifier.ChangeListener listener) {
        this.owner = owner;
        this.type = type;
        this.listener = listener;
    }
}
