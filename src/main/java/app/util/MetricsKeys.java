package app.util;

/** Field names the app's own metric reports share. */
public final class MetricsKeys {
    /** The result or reason code a report carries. */
    public static final String CODE_KEY = "code";

    private MetricsKeys() {
    }
}
