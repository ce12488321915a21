package petvisibility;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Whether each anchor's pet is shown in the live room, and who to tell when that changes. A pet
 * is shown until its anchor turns it off.
 */
public class VisibilityManager {

    public static final class Holder {
        public static final VisibilityManager INSTANCE = new VisibilityManager();
    }

    private final Map<String, Boolean> enabled = new ConcurrentHashMap<>();
    private final Map<String, List<VisibilityListener>> listeners = new ConcurrentHashMap<>();

    public boolean isEnabled(String anchorId) {
        Boolean value = anchorId == null ? null : enabled.get(anchorId);
        return value == null || value;
    }

    public void setEnabled(String anchorId, boolean value) {
        if (anchorId == null || isEnabled(anchorId) == value) {
            return;
        }
        enabled.put(anchorId, value);
        List<VisibilityListener> list = listeners.get(anchorId);
        if (list != null) {
            for (VisibilityListener listener : list) {
                listener.onVisibilityChanged();
            }
        }
    }

    public void addListener(String anchorId, VisibilityListener listener) {
        if (anchorId == null || listener == null) {
            return;
        }
        List<VisibilityListener> list = listeners.get(anchorId);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            listeners.put(anchorId, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }
}
