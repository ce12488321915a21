package com.beldetia.apollo.ext.dispacher;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the events of the handler processors to the UI callbacks registered for their processor type.
 */
public class UIDispatcher {

    public static class Holder {
        public static final UIDispatcher INSTANCE = new UIDispatcher();
    }

    private final Map<String, List<UICallback>> callbacks = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void register(String type, UICallback callback) {
        if (type == null || callback == null) {
            return;
        }
        List<UICallback> list = callbacks.get(type);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            callbacks.put(type, list);
        }
        if (!list.contains(callback)) {
            list.add(callback);
        }
    }

    public void unregister(String type, UICallback callback) {
        List<UICallback> list = type == null ? null : callbacks.get(type);
        if (list != null) {
            list.remove(callback);
            if (list.isEmpty()) {
                callbacks.remove(type);
            }
        }
    }

    /**
     * Gives the event to the live callbacks of the type; false when none is there to take it.
     * Off the main thread the callbacks run posted to it, and a live callback counts as taking the event.
     */
    public boolean dispatch(final String type, final int eventType, final Map<String, Object> params) {
        List<UICallback> list = type == null ? null : callbacks.get(type);
        if (list == null || list.isEmpty()) {
            return false;
        }
        final List<UICallback> alive = new ArrayList<>();
        for (UICallback callback : list) {
            if (isAlive(callback)) {
                alive.add(callback);
            } else if (isDestroyed(callback)) {
                list.remove(callback);
            }
        }
        if (alive.isEmpty()) {
            return false;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            boolean handled = false;
            for (UICallback callback : alive) {
                handled |= callback.handle(eventType, params);
            }
            return handled;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (UICallback callback : alive) {
                    if (isAlive(callback)) {
                        callback.handle(eventType, params);
                    }
                }
            }
        });
        return true;
    }

    private static boolean isAlive(UICallback callback) {
        LifecycleOwner owner = callback.getLifecycleOwner();
        return owner == null || owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED);
    }

    private static boolean isDestroyed(UICallback callback) {
        LifecycleOwner owner = callback.getLifecycleOwner();
        return owner != null && owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED;
    }
}
