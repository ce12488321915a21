package event;

import de.greenrobot.event.EventBus;

/**
 * A handle on the shared greenrobot EventBus: every accessor hands out the one center, and each
 * call goes to EventBus.getDefault(), so its subscribers and events are those of the bus; the
 * grouped post and dispatch go to the app's own app.util.EventBus.
 */
public final class EventCenter {
    private static final EventCenter INSTANCE = new EventCenter();

    public static final int defaultGroup = app.util.EventBus.defaultGroup;
    public static final int ENTER_ROOM = app.util.EventBus.defaultGroup;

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

    public int post(int group, Object event, Object param) {
        return dispatch(group, event, param);
    }

    public int dispatch(int group, Object event, Object param) {
        return app.util.EventBus.getInstance().dispatch(group, event, param);
    }
}
