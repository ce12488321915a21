package status;

/** A user's online state changed: whether the user is online now and whether the user was before. */
public class StatusEvent {
    public String uid;
    public boolean online;
    public boolean previousOnline;

    public boolean isOnline() {
        return online;
    }

    public boolean wasOnline() {
        return previousOnline;
    }
}
