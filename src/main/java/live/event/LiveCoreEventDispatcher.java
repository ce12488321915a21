/*
 * Static fan-out of live-core events to listeners held by weak reference. dispatch rejects a null
 * origin with -1 and a null type with -2. Otherwise it copies the still-reachable listeners under
 * a lock on the list and calls each one outside the lock, returning 0 even when nobody is
 * registered.
 */
package live.event;

import com.lorbenix.lmlivecorecomponent.event.LMLiveCoreEventOrigin;
import com.lorbenix.lmlivecorecomponent.event.LMLiveCoreEventType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class LiveCoreEventDispatcher {

    /**
     * Code touching this list should synchronize on the list itself, as dispatch does. Cleared
     * references are skipped but stay in the list.
     */
    public static final List<WeakReference<LiveCoreEventListener>> listeners = new ArrayList<>();

    public static int dispatch(LMLiveCoreEventOrigin origin, LMLiveCoreEventType type, Map<String, String> params) {

        if (origin == null) {
            return -1;
        }

        if (type == null) {
            return -2;
        }

        List<LiveCoreEventListener> dispatchTasks = null;

        // Snapshot first so listener callbacks run without the lock held and can change the list
        // without disturbing this loop.
        synchronized (listeners) {
            if (!listeners.isEmpty()) {
                dispatchTasks = new ArrayList<>();
                for (int i = 0; i < listeners.size(); i++) {
                    LiveCoreEventListener LiveCoreEventListener = listeners.get(i).get();
                    if (LiveCoreEventListener != null) {
                        dispatchTasks.add(LiveCoreEventListener);
                    }
                }
            }
        }

        if (dispatchTasks != null && !dispatchTasks.isEmpty()) {
            for (int i = 0; i < dispatchTasks.size(); i++) {
                dispatchTasks.get(i).onEvent(origin, type, params);
            }
        }

        return 0;
    }
}
