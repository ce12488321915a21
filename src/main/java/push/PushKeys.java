package push;

/** Names of the extras that a push message carries. */
public final class PushKeys {

    public static final String primaryExtraKey = "extra";
    public static final String secondaryExtraKey = "note";

    private PushKeys() {
    }
}
