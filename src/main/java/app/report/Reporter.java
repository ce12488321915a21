package app.report;

// Receives values by view id, as TextHelper's decode-and-report helpers hand them on.
public interface Reporter {
    void report(int viewId, String value);

    void report(int viewId, int value);
}
