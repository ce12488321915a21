package app.main;

/** A window that the live room opens over its page. */
public interface DialogWindow {

    /** Hears back from a request made for the window; the room needs none of its answers. */
    interface Callback {
    }
}
