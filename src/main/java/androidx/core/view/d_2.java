/*
 * A lifecycle observer shared by several callers: the constructor stores the registry (d), the
 * entry it holds (e) and a case number (c). Case 1 (AnchorProfileActivity's report listener): when
 * the page is destroyed, its listener leaves the registry and the observer leaves the page.
 */
package androidx.core.view;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.lifecycle.observers.ObserverRegistry;

public final class d_2 implements LifecycleEventObserver {
    public final Object d;
    public final Object e;
    // Selects which caller's work this instance does.
    public final int c;

    public d_2(Object d, Object e, int c) {
        this.d = d;
        this.e = e;
        this.c = c;
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            ((ObserverRegistry) d).pending.remove(e);
            source.getLifecycle().removeObserver(this);
        }
    }
}
