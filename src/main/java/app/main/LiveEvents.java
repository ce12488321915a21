package app.main;

/** The live room's events. */
public final class LiveEvents {

    private LiveEvents() {
    }

    /** Hears the live room's events. */
    public interface Listener {
    }
}
