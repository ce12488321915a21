package app.download4;

public class AppState {
    /** The tag download events are logged under. */
    public static final String appContext = "AppState";
}
