package app.live.config;

/** Constants shared by the live screens. */
public final class LiveConstants {
    /** Log tag of the live screens. */
    public static final String TAG = LiveConstants.class.getSimpleName();

    private LiveConstants() {
    }
}
