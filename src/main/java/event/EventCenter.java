package event;

import de.greenrobot.event.EventBus;

/**
 * A handle on the shared greenrobot EventBus: every accessor hands out the one center, and each
 * call goes to EventBus.getDefault(), so its subscribers and events are those of the bus.
 */
public final class EventCenter {
    private static final EventCenter INSTANCE = new EventCenter();

    private EventCenter() {
    }

    public static EventCenter getDefault() {
        return INSTANCE;
    }

    public static EventCenter getInstance() {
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

    public void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
