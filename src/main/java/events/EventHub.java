package events;

import de.greenrobot.event.EventBus;

/**
 * Another handle on the shared greenrobot EventBus: every accessor hands out the one hub, and
 * each call goes to EventBus.getDefault(), so its subscribers and events are those of the bus.
 */
public final class EventHub {
    private static final EventHub INSTANCE = new EventHub();

    private EventHub() {
    }

    public static EventHub getDefault() {
        return INSTANCE;
    }

    public static EventHub getInstance() {
        return INSTANCE;
    }

    public static EventHub instance() {
        return INSTANCE;
    }

    public void register(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    public void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public boolean isRegistered(Object subscriber) {
        return EventBus.getDefault().isRegistered(subscriber);
    }

    public boolean isSubscribed(Object subscriber) {
        return isRegistered(subscriber);
    }

    public void unsubscribe(Object subscriber) {
        unregister(subscriber);
    }

    public void post(Object event) {
        EventBus.getDefault().post(event);
    }

    /** A subscriber object whose onEvent methods the bus finds by name. */
    public interface Listener {
    }
}
