package app.event.bus;

public class EventState {

    private static final EventState INSTANCE = new EventState();

    private volatile boolean active;

    public static EventState getInstance() {
        return INSTANCE;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
