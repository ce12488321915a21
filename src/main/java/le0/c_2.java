/*
 * The app's event bus under its short name: each call is handed on to the default EventBus of
 * de.greenrobot.event. c() gives the bus, j posts an event, o and q register and unregister a
 * subscriber, h tells whether one is registered and d whether an event type has subscribers.
 */
package le0;

import de.greenrobot.event.EventBus;

public final class c_2 {
    private static final c_2 INSTANCE = new c_2(EventBus.getDefault());

    public final EventBus bus;

    public c_2(EventBus bus) {
        this.bus = bus;
    }

    public static c_2 c() {
        return INSTANCE;
    }

    public void j(Object event) {
        bus.post(event);
    }

    public void o(Object subscriber) {
        bus.register(subscriber);
    }

    public void q(Object subscriber) {
        bus.unregister(subscriber);
    }

    public boolean h(Object subscriber) {
        return bus.isRegistered(subscriber);
    }

    public boolean d(Class<?> eventClass) {
        return bus.hasSubscriberForEvent(eventClass);
    }
}
