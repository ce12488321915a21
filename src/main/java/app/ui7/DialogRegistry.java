/*
 * Shared state for SafeDialog: it records which dialogs are shown per activity and whether the
 * application lifecycle callbacks were already registered.
 */
package app.ui7;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DialogRegistry {
    /**
     * Entries hold weak references, so a listed dialog can still be garbage collected.
     */
    public Map<Activity, List<WeakReference<Dismissible>>> dialogsByActivity = new HashMap<>();

    public static class Holder {
        /**
         * Holder defers creating the singleton until INSTANCE is first read.
         */
        public static final DialogRegistry INSTANCE = new DialogRegistry();
    }

    public DialogRegistry() {
    }

    public boolean callbacksRegistered;
}
