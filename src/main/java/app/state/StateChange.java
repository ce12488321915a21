package app.state;

/** Events telling that some state changed and is to be read again. */
public class StateChange {

    /** Posted when a web page asks for the user's status to be refreshed. */
    public static class StatusEvent {
    }
}
