package events;

import de.greenrobot.event.EventBus;

/**
 * The app's handle on the shared greenrobot EventBus: every accessor hands out the one dispatcher,
 * and each call goes to EventBus.getDefault(), so classes that use EventBus directly see the same
 * subscribers and events.
 */
public final class EventDispatcher {
    private static final EventDispatcher INSTANCE = new EventDispatcher();

    private EventDispatcher() {
    }

    public static EventDispatcher getDefault() {
        return INSTANCE;
    }

    public static EventDispatcher getInstance() {
        return INSTANCE;
    }

    public static EventDispatcher get() {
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

    public void dispatch(Object event) {
        post(event);
    }
}
