// Stand-in for media3's ListenerSet (androidx.media3.common.util), which no registry here serves:
// the listeners of a player, each event handed to every one of them.
package androidx.media3.common.util;

import java.util.concurrent.CopyOnWriteArrayList;

public final class ListenerSet<T> {
    private final CopyOnWriteArrayList<T> listeners = new CopyOnWriteArrayList<>();

    // One event, handed to a listener.
    public interface Event<T> {
        void invoke(T listener);
    }

    public void add(T listener) {
        listeners.addIfAbsent(listener);
    }

    public void remove(T listener) {
        listeners.remove(listener);
    }

    public void clear() {
        listeners.clear();
    }

    public void sendEvent(Event<T> event) {
        for (T listener : listeners) {
            event.invoke(listener);
        }
    }
}
