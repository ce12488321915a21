package app.listener;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Listeners kept by weak reference under a key, so that a registered view or fragment can still
 * be collected; callers walk map's values and skip the cleared ones.
 */
public class ListenerRegistry {
    public final Map<Object, WeakReference<Object>> map = new ConcurrentHashMap<>();
}
