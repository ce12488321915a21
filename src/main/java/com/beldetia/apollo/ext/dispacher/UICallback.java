package com.beldetia.apollo.ext.dispacher;

import androidx.lifecycle.LifecycleOwner;

import java.util.Map;

/**
 * A UI-side receiver of the events that a handler processor dispatches through {@link UIDispatcher};
 * it lives as long as its lifecycle owner.
 */
public abstract class UICallback {

    public abstract LifecycleOwner getLifecycleOwner();

    /**
     * Handles one event; true means the UI took it, so the processor does not show its own fallback.
     */
    public boolean handle(int type, Map<String, Object> params) {
        return onCallback(type, params);
    }

    public boolean onCallback(int type, Map<String, Object> params) {
        return false;
    }
}
