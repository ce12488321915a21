package app.util;

/** Names shared by the report tasks. */
public final class ReportConstants {

    /** The tag that the report tasks log under. */
    public static final String prefix = "report";

    private ReportConstants() {
    }
}
