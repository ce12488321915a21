package state;

/** The call that waits for its fee tip: whether one waits, for which user, and its amount. */
public final class PendingCallState {
    public static boolean active;
    public static String userId = "";
    public static int amount;

    private PendingCallState() {
    }
}
