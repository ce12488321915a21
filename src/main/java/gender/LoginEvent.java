package gender;

/** Posted on the event bus when a login ends, telling whether it succeeded. */
public class LoginEvent {

    public final boolean success;

    public LoginEvent(boolean success) {
        this.success = success;
    }
}
