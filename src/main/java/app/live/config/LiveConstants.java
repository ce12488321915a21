package app.live.config;

/** Constants shared by the live screens. */
public final class LiveConstants {
    /** Log tag of the live screens. */
    public static final String TAG = LiveConstants.class.getSimpleName();

    /** Flag of a live room's info upload when no other is chosen. */
    public static final int DEFAULT_FLAG = 0;

    private LiveConstants() {
    }
}
