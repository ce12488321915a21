package flags;

/**
 * Switches of the app that its config turns on at run time.
 */
public final class AppFlags {

    /** Whether sent chat content may be uploaded for review. */
    public static volatile boolean enabled;

    private AppFlags() {
    }
}
