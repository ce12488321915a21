package app.event;

import de.greenrobot.event.EventBus;

// The app's event bus: events posted here reach the onEvent methods of every registered
// subscriber.
public final class MessageBus {

    private MessageBus() {
    }

    public static EventBus getInstance() {
        return EventBus.getDefault();
    }

    public static EventBus getDefault() {
        return EventBus.getDefault();
    }
}
