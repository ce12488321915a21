package launch;

/**
 * Tracks the app's launch steps; its tag marks their trace lines.
 */
public class LaunchTracker {
    public static final String TAG = "LaunchTracker";
}
